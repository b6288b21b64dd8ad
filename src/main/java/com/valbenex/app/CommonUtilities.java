/*
 * Holds constants for registration and UI messaging. displayMessage sends a broadcast with the
 * DISPLAY_MESSAGE_ACTION action and puts the text under EXTRA_MESSAGE, so any receiver registered
 * for that action can show it.
 */
package com.valbenex.app;

import android.content.Context;
import android.content.Intent;

/**
 * Class containing the general information, such as server url<br>
 * , tags used in logging etc.
 */
public final class CommonUtilities
{
	/**
	 * URL of the registration server.
	 */
	static final String SERVER_URL = "https://portal.example/register.php";

	/**
	 * Google API project id registered to use GCM.
	 */
	public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

	/**
	 * Tag used on log messages.
	 */
	static final String TAG = "APP GCM";

	/**
	 * Intent used to display a message in the screen.
	 */
	public static final String DISPLAY_MESSAGE_ACTION = "com.pwc.bcp.lib.DISPLAY_MESSAGE";

	/**
	 * Intent's extra that contains the message to be displayed.
	 */
	public static final String EXTRA_MESSAGE = "message";

	/**
	 * Notifies UI to display a message.
	 * 
	 * @param context
	 *            application's context.
	 * @param message
	 *            message to be displayed.
	 */
	static void displayMessage(Context context, String message)
	{
		Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
		intent.putExtra(EXTRA_MESSAGE, message);
		// The broadcast is asynchronous and reaches every registered receiver whose filter matches
		// the action.
		context.sendBroadcast(intent);
	}
}
