/*
 * Handles GCM callbacks. Registration and unregistration are reported to the app's server through
 * ServerUtilities. Each incoming push is echoed through CommonUtilities.displayMessage, saved in
 * the local database and posted as a status-bar notification. onMessage takes the JSON payload
 * from the "message" extra, reads its "msg" text, and hands both the text and the raw JSON to
 * generateNotification. generateNotification builds a NotificationBean, stores it with
 * DatabaseHandler and attaches it to a PendingIntent that opens NotificationActivity.
 */
package com.valbenex.app;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.valbenex.app.bean.NotificationBean;
import com.valbenex.app.database.DatabaseHandler;

import java.util.Random;

import org.json.JSONObject;

public class GCMIntentService extends GCMBaseIntentService {

	private static final String TAG = "GCMIntentService";

	public GCMIntentService() {
		// The system creates the service through this no-argument constructor, which passes the
		// shared sender id to the base class.
		super(CommonUtilities.SENDER_ID);
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {
		Log.i(TAG, "Device registered: regId = " + registrationId);
		CommonUtilities.displayMessage(context,
				"Your device registred with GCM");
		// Alternating key/value pairs for the server: the device identifier from
		// GlobalData.getIMEI, which is null when no telephony service exists, and the new
		// registration id.
		String data[] = { "imei", GlobalData.getIMEI(context), "deviceid",
				registrationId };
		ServerUtilities.register(context, data);
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		Log.i(TAG, "Device unregistered");
		CommonUtilities.displayMessage(context,
				getString(R.string.gcm_unregistered));
		ServerUtilities.unregister(context, registrationId);
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		Log.i(TAG, "Received message");
		String message = intent.getExtras().getString("message");
		String msg = "";
		try {
			JSONObject jobj = new JSONObject(message);
			// If the payload is not JSON or has no "msg", the exception is dropped and msg stays
			// empty, so the notification still appears with blank text.
			msg = jobj.getString("msg");
		} catch (Exception e) {
		}

		CommonUtilities.displayMessage(context, msg);
		generateNotification(context, msg, message);
	}

	@Override
	protected void onDeletedMessages(Context context, int total) {
		Log.i(TAG, "Received deleted messages notification");
		String message = getString(R.string.gcm_deleted, total);
		CommonUtilities.displayMessage(context, message);
	}

	@Override
	public void onError(Context context, String errorId) {
		Log.i(TAG, "Received error: " + errorId);
		CommonUtilities.displayMessage(context,
				getString(R.string.gcm_error, errorId));
	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		Log.i(TAG, "Received recoverable error: " + errorId);
		CommonUtilities.displayMessage(context,
				getString(R.string.gcm_recoverable_error, errorId));
		return super.onRecoverableError(context, errorId);
	}

	/**
	 * Issues a notification to inform the user that server has sent a message.
	 */
	private static void generateNotification(Context context, String details,
			String message) {
		String appname = context.getResources().getString(R.string.app_name);
		long when = System.currentTimeMillis();
		// The same random value is both the notification id and the PendingIntent request code, so
		// each push gets its own entry and intent instead of replacing the last one.
		int notificationId = new Random().nextInt();
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification(R.drawable.ic_launcher,
				details, when);
		Bundle msg_bundle = new Bundle();
		NotificationBean bean = new NotificationBean();

		// id_notification is read before msg, so if it is missing the message is skipped too; the
		// bean still goes to the database and the intent with its default values.
		try {
			JSONObject jobj = new JSONObject(message);
			bean.setId_notification(jobj.getInt("id_notification"));
			bean.setMessage(jobj.getString("msg"));
		} catch (Exception e) {
			e.printStackTrace();
		}

		msg_bundle.putSerializable("GCM_NOTIFICATION", bean);

		// save notification message into database
		DatabaseHandler db = new DatabaseHandler(context);
		// The notification is stored before it is posted, so NotificationListActivity lists it
		// even if the user never taps it.
		db.open();
		db.insertNotification(bean);
		db.close();

		Intent notificationIntent = new Intent(context,
				NotificationActivity.class).putExtras(msg_bundle);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		// FLAG_ONE_SHOT lets this intent fire once, and FLAG_AUTO_CANCEL below removes the
		// notification when it is tapped.
		PendingIntent intent = PendingIntent.getActivity(context, notificationId,
				notificationIntent.putExtras(msg_bundle),
				PendingIntent.FLAG_ONE_SHOT);
		notification.setLatestEventInfo(context, "" + appname, details, intent);
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		// Play default notification sound
		notification.defaults |= Notification.DEFAULT_SOUND;

		// Vibrate the mobile phone
		notification.defaults |= Notification.DEFAULT_VIBRATE;

		notification.defaults |= Notification.DEFAULT_LIGHTS;

		notificationManager.notify(notificationId, notification);
	}
}
