/*
 * Lists every stored push notification. initView reads all the rows GCMIntentService saved through
 * DatabaseHandler and binds them to the ListView with NotificationAdapter and the notf_list row
 * layout. The share button sends the app's share intent through GlobalData.shareApp.
 */
package com.valbenex.app;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;

import com.valbenex.app.bean.NotificationAdapter;
import com.valbenex.app.bean.NotificationBean;
import com.valbenex.app.database.DatabaseHandler;

import java.util.ArrayList;

public class NotificationListActivity extends Activity {

	Context context;
	ListView lv;
	/** setting Notification adaptor */
	NotificationAdapter notificationAdapter = null;
	ArrayList<NotificationBean> notfList;
	DatabaseHandler db;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_notifiaction_list);
		/** initialize custom Tab view and set selected TAB */
		CustomTabBar bar = (CustomTabBar) findViewById(R.id.customTabBar1);
		bar.setSelected(3);

		context = this;

		db = new DatabaseHandler(context);
		db.open();
		db.close();

		initView();
	}

	private void initView() {
		lv = (ListView) findViewById(R.id.listView1);
		// The database is opened only for this query and closed right after, so
		// selectAllNotification has to run between open and close.
		db.open();
		notfList = db.selectAllNotification();
		db.close();

		// When the query returns null, no adapter is set and the list stays empty.
		if (notfList != null) {
			notificationAdapter = new NotificationAdapter(context,
					R.layout.notf_list, notfList);
			lv.setAdapter(notificationAdapter);
		}
		
		Button btShare = (Button)findViewById(R.id.btShare);
		btShare.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				GlobalData.shareApp(NotificationListActivity.this);				
			}
		});

	}
}
