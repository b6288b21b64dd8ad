/*
 * Reports device registration changes to servers. register forwards name, value pairs through the
 * SOAP helper, while unregister posts a form-encoded regId to a separate URL. Both catch every
 * failure and only log it, so callers never learn whether the server was told.
 */
package com.valbenex.app;

import android.content.Context;
import android.util.Log;

import com.jalribex.lib_project.WebCommunicator;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Tells the backend about the device's GCM registration; runs on the service's worker thread.
 */
public final class ServerUtilities {

	/**
	 * Sends the name, value pairs in data to the backend's RegisterDeviceId.
	 */
	static void register(Context context, String[] data) {
		try {
			// data follows the helper's alternating name, value layout. The answer's return text
			// is only logged.
			String result = WebCommunicator.setWebServiceSOAPCall(GlobalData.URL,
					GlobalData.NAMESPACE, GlobalData.SOAP,
					GlobalData.SERVICE_REGISTER_DEVICE, data);
			Log.i(CommonUtilities.TAG, "Device registered on server: " + result);
		} catch (Exception e) {
			Log.e(CommonUtilities.TAG, "Could not register device on server", e);
		}
	}

	/**
	 * Posts regId to the registration server, which then forgets the device.
	 */
	static void unregister(Context context, String regId) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(
					CommonUtilities.SERVER_URL).openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded;charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			// regId is URL-encoded so that characters such as & or = can't break the single form
			// field.
			out.write(("regId=" + URLEncoder.encode(regId, "UTF-8")).getBytes("UTF-8"));
			out.close();
			// Reading the response code completes the exchange. The code is logged whatever it is.
			Log.i(CommonUtilities.TAG, "Device unregistered on server: "
					+ conn.getResponseCode());
			conn.disconnect();
		} catch (Exception e) {
			Log.e(CommonUtilities.TAG, "Could not unregister device on server", e);
		}
	}
}
