/*
 * Holds the app's shared constants and a few static helpers. The constants are the web-service
 * endpoints and operation names, a canned failure reply, and the keys under which the signed-in
 * user's profile lives in the default SharedPreferences. JSONParser writes profile fields through
 * setSharePreferenceString after sign-in or sign-up, and screens read them back with
 * getSharePreferenceString. GCMIntentService sends the value from getIMEI to the server when the
 * device registers.
 */
package com.valbenex.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.inputmethod.InputMethodManager;

public class GlobalData {

	public static final String FILE_URL = "https://portal.example/";
	public static final String URL = FILE_URL + "ShivSena/service.php?wsdl";
	public static final String NAMESPACE = "http://portal.example/"
			+ "ShivSena/service.php/";
	public static final String SOAP = "http://portal.example/" + "ShivSena/service.php/";
	public static final String SERVICE = FILE_URL
			+ "ShivSena/service.php";
	public static final String SERVICE_GET_POSTS = "GetPost";
	public static final String SERVICE_SET_POSTS = "SetPost";
	public static final String SERVICE_SIGNUP = "RegUser";
	public static final String SERVICE_SIGNIN = "SignIn";
	public static final String SERVICE_REGISTER_DEVICE = "RegisterDeviceId";

	/******* Error codes ******/
	public static final String ERR_NETWORK_SLOW_OR_NO_CONNECTION = "{\"message\":\"No response from server, Please try again or try after some time\",\"status\":\"fail\"}";

	/**************** Share preferences Define String ***********************/

	public static final String LOCAL_URL = "LOCAL_URL";
	/**
	 * Key for the profile image URL, which JSONParser stores as FILE_URL followed by the server's
	 * "image" path.
	 */
	public static final String WEB_URL = "WEB_URL";

	public static final String LEVEL = "LEVEL";
	public static final String USER_ID = "USER_ID";
	public static final String FULL_NAME = "FULL_NAME";
	public static final String FATHER_NAME = "FATHER_NAME";
	public static final String EDUCATION = "EDUCATION";
	public static final String BLOOD_GROUP = "BLOOD_GROUP";
	public static final String MOBILE = "MOBILE";
	public static final String WHATSAPP_NO = "WHATSAPP_NO";
	public static final String BIRTH_DATE = "BIRTH_DATE";
	public static final String EMAIL_ID = "EMAIL_ID";
	public static final String ADDRESS = "ADDRESS";
	public static final String KARYAKARTA = "KARYAKARTA";
	public static final String BUSINESS = "BUSINESS";
	public static final String WARD_NO = "WARD_NO";
	public static final String PASSWORD = "PASSWORD";
	public static final String IMAGE_URL = "IMAGE_URL";
	public static final String MATDAR = "MATDAR";

	// Class methods for whole project.
	public static String getSharePreferenceString(Context c, String key_name,
			String default_value) {
		SharedPreferences getPreference;
		String s = "";
		// Reads from the app-wide default preferences file. default_value is returned when the key
		// is absent, including after the setter removed it because it was given an empty value.
		getPreference = PreferenceManager.getDefaultSharedPreferences(c);
		s = getPreference.getString(key_name, default_value);
		return s;
	}

	public static void setSharePreferenceString(Context c, String key_name,
			String value) {
		SharedPreferences getPreference;
		SharedPreferences.Editor setPreference;
		getPreference = PreferenceManager.getDefaultSharedPreferences(c);
		setPreference = getPreference.edit();
		// An empty value removes the key instead of storing "", so a later read returns the
		// caller's default.
		if (value.equals("")) {
			setPreference.remove(key_name);
		} else {
			setPreference.putString(key_name, value);
		}
		// commit writes synchronously and returns only after the preferences file is saved.
		setPreference.commit();
	}

	public static void hideSoftKeyboard(Context context) {
		try {
			// This assumes context is an Activity with a focused view. Any other context, or no
			// focused view, throws, and the exception is only printed.
			InputMethodManager inputMethodManager = (InputMethodManager) context
					.getSystemService(Activity.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(((Activity) context)
					.getCurrentFocus().getWindowToken(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String getIMEI(Context context) {
		TelephonyManager telephonyManager = ((TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE));
		String deviceId = null;
		if (telephonyManager != null) {
			deviceId = telephonyManager.getDeviceId();
			// Falls back to the hardware serial when the telephony device id is null or empty. If
			// there is no TelephonyManager at all, null is returned.
			if (deviceId == null || deviceId.length() == 0) {
				deviceId = Build.SERIAL;
			}
		}
		return deviceId;
	}

	static void shareApp(Context context) {

		// Builds a plain-text share intent with a fixed subject and body and lets the user choose
		// the target app from a chooser.
		Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		String shareBody = "Check out Pune Shivsena app for your Android smartphone.\n"
				+ "Download it today from Play store link https://play.google.com/store/apps/details?id=com.valbenex.app";
		sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
				"Pune Shivsena app");
		sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
		context.startActivity(Intent.createChooser(sharingIntent,
				"Share via"));
	}
}
