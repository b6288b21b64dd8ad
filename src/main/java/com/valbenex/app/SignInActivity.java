/*
 * Entry screen that signs a user in through the SOAP sign-in service and forwards to
 * ActivityPosts. onCreate builds the view and registers the device with GCM using
 * CommonUtilities.SENDER_ID. signIn sends the email and password through SignInTask, which on
 * success sets LEVEL to "1", opens ActivityPosts and finishes. onResume checks that same
 * preference, so a user who is already signed in skips this screen until ProfileActivity.logout
 * sets it back to "0".
 */
package com.valbenex.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.google.android.gcm.GCMRegistrar;
import com.jalribex.lib_project.WebCommunicator;
import com.jalribex.lib_project.custom.MyAsyncTask;

public class SignInActivity extends Activity {

	private EditText etEmail;
	private EditText etPassword;

	ProgressDialog pd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		init();
		GCMRegistrar.register(this, CommonUtilities.SENDER_ID);
	}

	public void init() {
		etEmail = (EditText) findViewById(R.id.etEmail);
		etPassword = (EditText) findViewById(R.id.etPassword);

		Button btShare = (Button) findViewById(R.id.btShare);
		btShare.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				GlobalData.shareApp(SignInActivity.this);
			}
		});
	}

	/**
	 * Opens registration on top of this screen without finishing it, so back returns here.
	 */
	public void signUp(View v) {
		startActivity(new Intent(this, RegistrationActivity.class));
	}

	/**
	 * There is no local check. Empty fields are sent as they are, and the outcome rests on
	 * JSONParser.parseSignIn.
	 */
	public void signIn(View v) {
		String email = etEmail.getText().toString();
		String pass = etPassword.getText().toString();
		GlobalData.hideSoftKeyboard(this);
		String[] params = { "email", email, "pass", pass };
		new SignInTask().executeContent(params);

	}

	private class SignInTask extends MyAsyncTask<String, Void, String> {

		// can use UI thread here
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (pd == null) {
				pd = ProgressDialog.show(SignInActivity.this, "", "Loading...");
				pd.setCancelable(true);
			}
		}

		@Override
		protected String doInBackground(String... params) {
			// Any exception in the call falls back to this string, which then goes to parseSignIn.
			String response = GlobalData.ERR_NETWORK_SLOW_OR_NO_CONNECTION;
			try {
				response = WebCommunicator
						.setWebServiceSOAPCall(
								"https://party-portal.example/app/service.php?wsdl",
								"http://party-portal.example/app/service.php/",
								"http://party-portal.example/app/service.php/",
								GlobalData.SERVICE_SIGNIN, params);
			} catch (Exception e) {
			}
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (pd != null) {
				pd.dismiss();
				pd = null;
			}
			// LEVEL is set only on success. Finishing removes this screen so back from
			// ActivityPosts won't show the sign-in form.
			if (JSONParser.parseSignIn(SignInActivity.this, result)) {
				startActivity(new Intent(SignInActivity.this,
						ActivityPosts.class));
				GlobalData.setSharePreferenceString(SignInActivity.this,
						GlobalData.LEVEL, "1");
				finish();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// already signed in: go straight to the posts screen
		if (GlobalData
				.getSharePreferenceString(SignInActivity.this, GlobalData.LEVEL, "0")
				.equals("1")) {
			startActivity(new Intent(this, ActivityPosts.class));
			finish();
		}

	}
}
