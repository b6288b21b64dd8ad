/*
 * Shows the full text of one pushed notification. It reads the NotificationBean that
 * GCMIntentService.generateNotification put under "GCM_NOTIFICATION" in the launch intent and
 * shows its message in a scrollable TextView.
 */
package com.valbenex.app;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Window;
import android.widget.TextView;

import com.valbenex.app.bean.NotificationBean;

public class NotificationActivity extends Activity {

	NotificationBean bean;
	TextView tvMessage;
	Bundle bundle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_notification);

		bundle = getIntent().getExtras();
		try {
			bean = (NotificationBean) bundle
					.getSerializable("GCM_NOTIFICATION");
		} catch (Exception e) {
			e.printStackTrace();
		}
		tvMessage = (TextView) findViewById(R.id.tvMessage);
		// String concatenation turns a null message into the text "null".
		tvMessage.setText("" + bean.getMessage());
		tvMessage.setMovementMethod(new ScrollingMovementMethod());
	}
}
