/*
 * Exercises push messaging through GCMIntentService. gcm builds the intents the GCM host would
 * deliver and runs the service on them; shownMessages collects, in order, the texts the app
 * broadcast with DISPLAY_MESSAGE_ACTION. The tests cover the register request at start,
 * registration and unregistration reaching the backend, error and deleted-message reports, and a
 * received message being stored, notified and shown.
 */
package com.valbenex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.valbenex.app.bean.NotificationBean;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PushTest extends ScreenTest {

	/**
	 * The Robolectric application records every broadcast and started service, which the checks
	 * read back.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/** Delivers one of GCM's intents to the app's service, as the host does. */
	private void gcm(String action, String... extras) {
		Intent intent = new Intent("com.google.android.c2dm.intent." + action);
		// extras holds key, value pairs; for example, ("registration_id", "reg-42") sets one
		// string extra.
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		// startCommand takes the flags and start id, here 0 and 1.
		Robolectric.buildService(GCMIntentService.class, intent).create().startCommand(0, 1);
		// Lets any background work and main-thread posts the service made finish before the
		// checks.
		runTasks();
	}

	private List<String> shownMessages() {
		List<String> messages = new ArrayList<String>();
		// Only DISPLAY_MESSAGE_ACTION broadcasts count, in the order sent, and only their message
		// extra is kept.
		for (Intent intent : shadowOf(app).getBroadcastIntents()) {
			if (CommonUtilities.DISPLAY_MESSAGE_ACTION.equals(intent.getAction())) {
				messages.add(intent.getStringExtra(CommonUtilities.EXTRA_MESSAGE));
			}
		}
		return messages;
	}

	@Test
	public void theDeviceIsRegisteredAtStartAndUnregistered() {
		Robolectric.setupActivity(SignInActivity.class);
		// Starting the sign-in screen asks GCM to register: a REGISTER service intent aimed at the
		// gsf package and carrying the app's sender id.
		Intent request = shadowOf(app).getNextStartedService();
		assertEquals("com.google.android.c2dm.intent.REGISTER", request.getAction());
		assertEquals("com.google.android.gsf", request.getPackage());
		assertEquals(CommonUtilities.SENDER_ID, request.getStringExtra("sender"));

		gcm("REGISTRATION", "registration_id", "reg-42");
		// The backend keys devices by the device's IMEI, so registration stores reg-42 under it.
		assertEquals("reg-42", backend.devices.get(GlobalData.getIMEI(app)));
		gcm("REGISTRATION", "unregistered", "reg-42");
		assertTrue(backend.devices.isEmpty());
		// The unregister text is the second broadcast; the registration put one before it.
		assertEquals(app.getString(R.string.gcm_unregistered), shownMessages().get(1));
	}

	@Test
	public void errorsAndDeletedMessagesAreShown() {
		// ACCOUNT_MISSING is shown with the plain error text and SERVICE_NOT_AVAILABLE with the
		// recoverable one. The string extra "3" for deleted messages ends up in the int-formatted
		// gcm_deleted text.
		gcm("REGISTRATION", "error", "ACCOUNT_MISSING");
		gcm("REGISTRATION", "error", "SERVICE_NOT_AVAILABLE");
		gcm("RECEIVE", "message_type", "deleted_messages", "total_deleted", "3");
		List<String> shown = shownMessages();
		assertEquals(app.getString(R.string.gcm_error, "ACCOUNT_MISSING"), shown.get(0));
		assertEquals(app.getString(R.string.gcm_recoverable_error, "SERVICE_NOT_AVAILABLE"),
				shown.get(1));
		assertEquals(app.getString(R.string.gcm_deleted, 3), shown.get(2));
	}

	@Test
	public void aMessageIsStoredAndNotified() {
		// The message extra is JSON with id_notification and msg, and only msg is displayed.
		gcm("RECEIVE", "message", "{\"id_notification\":7,\"msg\":\"Rally at 5 o'clock\"}");
		assertEquals("Rally at 5 o'clock", shownMessages().get(0));
		NotificationManager manager = (NotificationManager) app
				.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> posted = shadowOf(manager).getAllNotifications();
		assertEquals(1, posted.size());
		// The notification's content intent is opened as the system would open it, and the detail
		// screen shows the message it carries.
		Intent open = shadowOf(posted.get(0).contentIntent).getSavedIntent();
		NotificationActivity screen = Robolectric.buildActivity(NotificationActivity.class, open)
				.setup().get();
		assertEquals("Rally at 5 o'clock", text(screen, R.id.tvMessage));

		// a message with no id is notified but not stored
		gcm("RECEIVE", "message", "{\"msg\":\"No id\"}");
		// Both messages post a notification, but the list of stored messages still has one entry.
		assertEquals(2, shadowOf(manager).getAllNotifications().size());
		ListView list = (ListView) Robolectric.setupActivity(NotificationListActivity.class)
				.findViewById(R.id.listView1);
		assertEquals(1, list.getAdapter().getCount());
	}

	@Test
	public void theListShowsEveryMessageAndOpensOne() {
		gcm("RECEIVE", "message", "{\"id_notification\":1,\"msg\":\"First\"}");
		gcm("RECEIVE", "message", "{\"id_notification\":2,\"msg\":\"Second\"}");
		NotificationListActivity screen = Robolectric.setupActivity(NotificationListActivity.class);
		ListView list = (ListView) screen.findViewById(R.id.listView1);
		assertEquals(2, list.getAdapter().getCount());
		// Stored messages are listed in arrival order, oldest first.
		assertEquals("First", ((NotificationBean) list.getAdapter().getItem(0)).getMessage());
		// Clicking the tap view of row 1 opens that row's message, "Second", in the detail screen.
		list.getAdapter().getView(1, null, list).findViewById(R.id.tap).performClick();
		assertEquals("Second", text(opened(screen, NotificationActivity.class), R.id.tvMessage));
	}
}
