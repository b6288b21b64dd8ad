/*
 * Checks navigation between screens. Each about topic opens ActivityPune with its own heading,
 * text and picture. The tab bar opens the other tabs but not the current one, home opens posts and
 * profile, and share offers a plain-text send through a chooser. next reads the intent an activity
 * started most recently and takes it off Robolectric's queue.
 */
package com.valbenex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NavigationTest extends ScreenTest {

	private static String next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void eachAboutTopicOpensItsOwnPage() {
		AboutActivity about = Robolectric.setupActivity(AboutActivity.class);
		// The about list shows each topic by its heading text, so clicking that text opens its
		// page.
		click(about, about.getString(R.string.balasaheb));
		ActivityPune page = opened(about, ActivityPune.class);
		assertEquals(about.getString(R.string.balasaheb), text(page, R.id.tvHead));
		assertEquals(about.getString(R.string.balasaheddetail), text(page, R.id.tvDetail));
		// getCreatedFromResId tells which drawable resource the image came from, so the picture is
		// checked without comparing pixels.
		assertEquals(R.drawable.balasaheb, shadowOf(((ImageView) page.findViewById(R.id.ivImage))
				.getDrawable()).getCreatedFromResId());

		// The about screen stays usable after opening a page, so a second topic can be clicked on
		// it.
		click(about, about.getString(R.string.manogat));
		page = opened(about, ActivityPune.class);
		assertEquals(about.getString(R.string.manogat), text(page, R.id.tvHead));
		assertEquals(about.getString(R.string.manogatdetail), text(page, R.id.tvDetail));
		assertEquals(R.drawable.nihman, shadowOf(((ImageView) page.findViewById(R.id.ivImage))
				.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void theTabBarMarksTheCurrentTabAndOpensTheOthers() {
		AboutActivity about = Robolectric.setupActivity(AboutActivity.class);
		click(about, "About");
		// Tapping the current tab starts nothing.
		assertNull(shadowOf(about).getNextStartedActivity());
		click(about, "Notifications");
		assertEquals(NotificationListActivity.class.getName(), next(about));
		// Switching tabs from the about screen also finishes it.
		assertTrue(about.isFinishing());

		NotificationListActivity list = Robolectric.setupActivity(NotificationListActivity.class);
		click(list, "Notifications");
		assertNull(shadowOf(list).getNextStartedActivity());
		click(list, "Home");
		assertEquals(HomeActivity.class.getName(), next(list));

		ActivityPosts posts = Robolectric.setupActivity(ActivityPosts.class);
		// runTasks completes the load the posts screen queues at start before its tabs are
		// clicked.
		runTasks();
		click(posts, "Home");
		assertEquals(HomeActivity.class.getName(), next(posts));
		click(posts, "About");
		// Each next call takes one started intent, so the three checks see the three clicks in
		// order.
		assertEquals(AboutActivity.class.getName(), next(posts));
		click(posts, "Notifications");
		assertEquals(NotificationListActivity.class.getName(), next(posts));
	}

	@Test
	public void homeLeadsToPostsAndProfile() {
		HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
		click(home, "Home");
		assertNull(shadowOf(home).getNextStartedActivity());
		click(home, "Posts");
		assertEquals(ActivityPosts.class.getName(), next(home));
		click(home, "Profile");
		assertEquals(ProfileActivity.class.getName(), next(home));
		// Opening posts or profile leaves home open, unlike a tab switch.
		assertFalse(home.isFinishing());
	}

	@Test
	public void shareOffersTheAppsText() {
		ActivityPosts screen = Robolectric.setupActivity(ActivityPosts.class);
		runTasks();
		click(screen, "Share");
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The send intent itself travels inside the chooser as EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertTrue(send.getStringExtra(Intent.EXTRA_SUBJECT).endsWith(" app"));
		// The text must carry the package name as an id= parameter; the rest of the wording is not
		// checked.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.valbenex.app"));
	}
}
