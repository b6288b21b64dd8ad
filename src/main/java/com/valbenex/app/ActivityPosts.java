/*
 * Shows a list of posts fetched from a SOAP web service and lets the user submit a new post.
 * onCreate runs initView, which reads the stored user id, and then fetches posts through
 * GetPostTask only if a network is available. submit validates topic and content before running
 * SetPostTask, whose success clears both fields and fetches the list again. Both tasks share the
 * single ProgressDialog field pd, and service parameters are passed as flat arrays of alternating
 * names and values.
 */
package com.valbenex.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.jalribex.lib_project.CommonUtil;
import com.jalribex.lib_project.Validator;
import com.jalribex.lib_project.WebCommunicator;
import com.jalribex.lib_project.custom.MyAsyncTask;
import com.valbenex.app.bean.PostAdapter;
import com.valbenex.app.bean.PostBean;

import java.util.ArrayList;

public class ActivityPosts extends Activity {
	ListView lv;
	String viewer_id;
	ProgressDialog pd;
	ArrayList<PostBean> postList;
	PostAdapter postAdapter = null;
	EditText etTopic, etContent;
	Button btSubmit;
	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_post);
		context = this;
		initView();

		if (CommonUtil.isNetworkAvailable(ActivityPosts.this)) {
			GetPosts();
		} else {
			Toast.makeText(
					ActivityPosts.this,
					"No network available, please check your network and try again!!!",
					Toast.LENGTH_LONG).show();
		}
	}

	private void initView() {
		lv = (ListView) findViewById(R.id.listView1);
		// Falls back to an empty string when no user id has been stored, and that empty value is
		// then sent as viewer_id.
		viewer_id = GlobalData.getSharePreferenceString(this,
				GlobalData.USER_ID, "");

		etTopic = (EditText) findViewById(R.id.etTopic);
		etContent = (EditText) findViewById(R.id.etPost);
		btSubmit = (Button) findViewById(R.id.btSubmit);
		
		Button bt = (Button) findViewById(R.id.btShare);
		bt.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				GlobalData.shareApp(ActivityPosts.this);
			}
		});
	}

	private void GetPosts() {

		// Pairs are laid out name then value, so the array always has an even length.
		String[] str = new String[] { "viewer_id", viewer_id };
		new GetPostTask().executeContent(str);
	}

	public void submit(View v) {

		String topic = etTopic.getText().toString();
		String post = etContent.getText().toString();
		// The keyboard is hidden before any check, so it closes even when validation or the
		// network check fails.
		GlobalData.hideSoftKeyboard(context);
		if (CommonUtil.isNetworkAvailable(ActivityPosts.this)) {
			// Only a result of 1 counts as valid; topic is checked first, so with both fields
			// empty only "Enter Topic" is shown.
			if (Validator.checkForText(topic) == 1) {
				if (Validator.checkForText(post) == 1) {
					
					String imei = GlobalData.getIMEI(context);
					String[] str = new String[] { "r_id", viewer_id, "topic",
							topic, "content", post, "imei" ,imei };
					new SetPostTask().executeContent(str);

				} else {
					Toast.makeText(ActivityPosts.this, "Enter Content",
							Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(ActivityPosts.this, "Enter Topic",
						Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(
					ActivityPosts.this,
					"No network available, please check your network and try again!!!",
					Toast.LENGTH_LONG).show();
		}

	}

	private class SetPostTask extends MyAsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			// Stays the returned value when the call throws, so onPostExecute receives this error
			// constant instead of null.
			String response = GlobalData.ERR_NETWORK_SLOW_OR_NO_CONNECTION;
			try {

				response = WebCommunicator.setWebServiceSOAPCall("https://portal.example/api/service.php?wsdl",
						"http://portal.example/api/service.php/",
						"http://portal.example/api/service.php/",
						GlobalData.SERVICE_SET_POSTS, params);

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
			// The fields are cleared and the list reloaded only when parseResult reports success;
			// pd is already null here, so GetPosts shows a fresh dialog.
			if (JSONParser.parseResult(context, result)) {
				etContent.setText("");
				etTopic.setText("");
				GetPosts();
			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is shown only if none is up, so overlapping tasks share one dialog, and
			// the first task to finish dismisses it for both.
			if (pd == null) {
				pd = ProgressDialog.show(ActivityPosts.this, "",
						"Loading...Please wait");
				// Cancelling only closes the dialog; nothing here stops the running task.
				pd.setCancelable(true);
			}
		}
	}

	private class GetPostTask extends MyAsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			String response = GlobalData.ERR_NETWORK_SLOW_OR_NO_CONNECTION;
			try {

				response = WebCommunicator.setWebServiceSOAPCall("https://portal.example/api/service.php?wsdl",
						"http://portal.example/api/service.php/",
						"http://portal.example/api/service.php/",
						GlobalData.SERVICE_GET_POSTS, params);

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

			postList = JSONParser.parsePosts(context, result);
			// A null parse result leaves the current adapter and list unchanged.
			if (postList != null) {
				// A new adapter is built on every successful fetch, replacing the old one instead
				// of updating it.
				postAdapter = new PostAdapter(context, R.layout.comment_row,
						postList);
				lv.setAdapter(postAdapter);
			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (pd == null) {
				pd = ProgressDialog.show(ActivityPosts.this, "",
						"Loading...Please wait");
				pd.setCancelable(true);
			}
		}
	}

}
