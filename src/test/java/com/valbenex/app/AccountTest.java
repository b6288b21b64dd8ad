/*
 * Drives the sign-in, registration, posts and profile screens end to end under Robolectric against
 * the backend set up in ScreenTest. Each test builds its screens, lets them queue background work,
 * and calls runTasks to finish that work. It then checks toasts, started activities, saved
 * preferences and what the backend recorded. The Gallery provider answers media queries with a
 * path the test chooses, so a gallery pick can be tried with a file that exists and with one that
 * does not.
 */
package com.valbenex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Base64;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends ScreenTest {

	/**
	 * A missing key reads as the empty default, so asserts can tell an unset key apart from any
	 * saved value.
	 */
	private static String pref(Activity activity, String key) {
		return GlobalData.getSharePreferenceString(activity, key, "");
	}

	@Test
	public void signInSavesTheProfileAndOpensPosts() throws Exception {
		// An empty photo string registers the user without a picture. signIn has already submitted
		// the form and run the queued call, so the screen has acted on the answer.
		SignInActivity screen = signIn("asha@example.com", "");
		assertEquals(ActivityPosts.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(screen.isFinishing());
		// The sign-in answer is kept in preferences; LEVEL 1 marks the signed-in state that logout
		// later resets to 0.
		assertEquals("1", pref(screen, GlobalData.LEVEL));
		assertEquals("Asha Patil", pref(screen, GlobalData.FULL_NAME));
		// MATDAR keeps the value sent at registration, 3 in ScreenTest.register.
		assertEquals("3", pref(screen, GlobalData.MATDAR));

		// already signed in: the launcher goes straight to posts
		screen = Robolectric.setupActivity(SignInActivity.class);
		assertEquals(ActivityPosts.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		// The second launch forwards and finishes with no typing or click.
		assertTrue(screen.isFinishing());
	}

	@Test
	public void wrongPasswordShowsTheServersMessageAndStays() throws Exception {
		// Only registers, so the stored password is secret and "wrong" is refused by the backend.
		register("asha@example.com", "");
		SignInActivity screen = Robolectric.setupActivity(SignInActivity.class);
		type(screen, R.id.etEmail, "asha@example.com");
		type(screen, R.id.etPassword, "wrong");
		click(screen, "Sign in");
		// The sign-in call waits in the paused executor; runTasks runs it and delivers its result
		// on the main looper before the toast is read.
		runTasks();
		assertEquals("Wrong email or password", ShadowToast.getTextOfLatestToast());
		// No started screen and no finishing means the user stays on the form to try again.
		assertNull(shadowOf(screen).getNextStartedActivity());
		assertFalse(screen.isFinishing());
	}

	@Test
	public void noAnswerFromTheServerKeepsItsMessage() throws Exception {
		// With the backend stopped, the call fails at transport level, and the screen shows this
		// fixed text instead of the error.
		backend.stop();
		SignInActivity screen = Robolectric.setupActivity(SignInActivity.class);
		click(screen, "Sign in");
		runTasks();
		assertEquals("No response from server, Please try again or try after some time",
				ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void registrationSendsTheFormAndThePhoto() {
		SignInActivity signIn = Robolectric.setupActivity(SignInActivity.class);
		click(signIn, "Sign up");
		RegistrationActivity screen = opened(signIn, RegistrationActivity.class);
		// The & and angle brackets test escaping on the way out: the backend must receive exactly
		// the text typed.
		type(screen, R.id.etFullName, "Asha & <Patil>");
		type(screen, R.id.etPassword, "secret");
		type(screen, R.id.etMobile, "9800000000");
		type(screen, R.id.etEmailId, "asha@example.com");
		((Spinner) screen.findViewById(R.id.spMatdar)).setSelection(2);
		((Spinner) screen.findViewById(R.id.spKaryakarta)).setSelection(1);

		// The spinner selections are zero-based positions. The backend later gets matdar 3 for
		// position 2 and karyakarta 2 for position 1, so one is added to each.
		screen.findViewById(R.id.etBirthDate).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so month 4 is May, and the field then shows "17 May,
		// 1990".
		picker.updateDate(1990, 4, 17);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		runTasks();
		assertEquals("17 May, 1990", text(screen, R.id.etBirthDate));

		screen.findViewById(R.id.imageButton).performClick();
		// Item 0 of the photo dialog is the camera choice, which starts ACTION_IMAGE_CAPTURE for a
		// result.
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
		Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		// The camera result carries the bitmap in the data extra, the form a capture returns when
		// no output file is given.
		shadowOf(screen).receiveResult(camera, Activity.RESULT_OK,
				new Intent().putExtra("data", photo));

		click(screen, "Sign up");
		runTasks();
		// Exactly one user shows that one submit sent one RegUser call.
		assertEquals(1, backend.users.size());
		Map<String, String> user = backend.users.get(0);
		assertEquals("Asha & <Patil>", user.get("fullname"));
		assertEquals("17 May, 1990", user.get("dob"));
		assertEquals("3", user.get("matdar"));
		assertEquals("2", user.get("karyakarta"));
		// img holds the photo as Base64. The MIME decoder accepts line breaks, and a non-empty
		// result shows the picture was sent.
		assertTrue(Base64.getMimeDecoder().decode(user.get("img")).length > 0);
		// Cleared fields show the form was reset after a successful sign-up.
		assertEquals("", text(screen, R.id.etFullName));
		assertEquals("", text(screen, R.id.etMobile));
	}

	@Test
	public void registrationRefusesAnEmptyFullName() {
		RegistrationActivity screen = Robolectric.setupActivity(RegistrationActivity.class);
		// Whitespace only counts as empty: the toast names the field, and no user reaches the
		// backend.
		type(screen, R.id.etFullName, "  ");
		type(screen, R.id.etPassword, "secret");
		type(screen, R.id.etMobile, "9800000000");
		click(screen, "Sign up");
		runTasks();
		assertEquals("Enter Full Name", ShadowToast.getTextOfLatestToast());
		assertEquals(0, backend.users.size());
	}

	/** Plays the media provider's part for a picked picture. */
	public static class Gallery extends ContentProvider {
		/**
		 * Static because Robolectric creates the provider itself. Each test sets it before a pick
		 * to choose the file the query reports.
		 */
		static String path;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args,
				String order) {
			// Every query, whatever its URI or projection, returns one row holding path in the
			// DATA column.
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.MediaColumns.DATA });
			cursor.addRow(new Object[] { path });
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void aPhotoFromTheGalleryIsCopiedAndShown() throws Exception {
		// A real PNG on disk, so the copy can be compared by length.
		File picked = File.createTempFile("picked", ".png");
		picked.deleteOnExit();
		FileOutputStream out = new FileOutputStream(picked);
		Bitmap.createBitmap(500, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG,
				100, out);
		out.close();
		// A path that does not exist, so the failure branch is tried first.
		Gallery.path = picked.getAbsolutePath() + ".gone";
		Robolectric.buildContentProvider(Gallery.class).create("media");

		RegistrationActivity screen = Robolectric.setupActivity(RegistrationActivity.class);
		screen.findViewById(R.id.imageButton).performClick();
		// Item 1 of the photo dialog is the gallery choice, which starts a chooser for a result.
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
		Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent result = new Intent().setData(Uri.parse("content://media/external/images/media/1"));
		// a picture that can't be copied is not taken
		shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, result);
		File dir = new File(Environment.getExternalStorageDirectory(), RegistrationActivity.FILE_NAME);
		// Nothing is copied into the app's folder on external storage while the source file is
		// missing.
		assertEquals(0, dir.listFiles().length);

		Gallery.path = picked.getAbsolutePath();
		// The same result again, now naming the real file, gives exactly one copy with the same
		// byte count, and the picture is shown.
		shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, result);
		File[] copies = dir.listFiles();
		assertEquals(1, copies.length);
		assertEquals(picked.length(), copies[0].length());
		assertNotNull(((ImageView) screen.findViewById(R.id.imageButton)).getDrawable());
	}

	@Test
	public void postsAreListedAndANewOneIsAdded() throws Exception {
		signIn("asha@example.com", "");
		// The posts are created directly through SetPost as r_id 1, so the list has known content.
		call("SetPost", "r_id", "1", "topic", "Water supply", "content", "Ward 12 gets water at 6",
				"imei", "1");
		call("SetPost", "r_id", "1", "topic", "Blood camp", "content", "Sunday at the office",
				"imei", "1");
		ActivityPosts screen = Robolectric.setupActivity(ActivityPosts.class);
		runTasks();
		ListView list = (ListView) screen.findViewById(R.id.listView1);
		// Newest first: Blood camp was added second yet sits at index 0.
		assertEquals(2, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("Asha Patil", text(first, R.id.tvUserName));
		assertEquals("Blood camp", text(first, R.id.tvTitle));
		assertEquals("Sunday at the office", text(first, R.id.tvComment));
		// The created-at text depends on when the post was made, so only its presence is checked.
		assertFalse(text(first, R.id.tvCreatedAt).isEmpty());

		// A blank topic is refused before any call, so the post count stays at 2.
		type(screen, R.id.etTopic, "  ");
		type(screen, R.id.etPost, "Anything");
		click(screen, "Submit");
		runTasks();
		assertEquals("Enter Topic", ShadowToast.getTextOfLatestToast());
		assertEquals(2, backend.posts.size());

		// etPost still holds "Anything" from before, so only the topic is filled in.
		type(screen, R.id.etTopic, "Road work");
		click(screen, "Submit");
		runTasks();
		assertEquals("", text(screen, R.id.etTopic));
		assertEquals("", text(screen, R.id.etPost));
		// Looked up again after the submit; the new post is first, with three in all.
		list = (ListView) screen.findViewById(R.id.listView1);
		assertEquals(3, list.getAdapter().getCount());
		first = list.getAdapter().getView(0, null, list);
		assertEquals("Road work", text(first, R.id.tvTitle));
	}

	@Test
	public void profileShowsTheSignedInUserAndLogsOut() throws Exception {
		// A small real JPEG, Base64-encoded, is registered as the user's photo so the profile can
		// decode it.
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG,
				90, jpeg);
		signIn("asha@example.com", Base64.getEncoder().encodeToString(jpeg.toByteArray()));
		ProfileActivity screen = Robolectric.setupActivity(ProfileActivity.class);
		runTasks();
		assertEquals("Asha Patil", text(screen, R.id.tvName));
		assertEquals("9800000000", text(screen, R.id.tvMobile));
		// The profile shows names from resource arrays by index: stored 3 maps to index 2 and
		// stored 2 to index 1, the reverse of the plus one added at registration.
		assertEquals(screen.getResources().getStringArray(R.array.matdarsangh)[2],
				text(screen, R.id.tvMatdar));
		assertEquals(screen.getResources().getStringArray(R.array.karykarta)[1],
				text(screen, R.id.tvKaryakarta));
		assertTrue(((ImageView) screen.findViewById(R.id.imageButton))
				.getDrawable() instanceof BitmapDrawable);

		// a local photo that is gone shows the placeholder
		GlobalData.setSharePreferenceString(screen, GlobalData.LOCAL_URL, "/gone/photo.jpg");
		assertNotNull(((ImageView) Robolectric.setupActivity(ProfileActivity.class)
				.findViewById(R.id.imageButton)).getDrawable());

		// Logout resets LEVEL to 0, returns to sign-in and finishes the profile.
		click(screen, "Logout");
		assertEquals("0", pref(screen, GlobalData.LEVEL));
		assertEquals(SignInActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}
}
