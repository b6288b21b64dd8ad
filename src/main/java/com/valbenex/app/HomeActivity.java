/*
 * Home screen: shows its layout without a title bar, marks its tab in the custom tab bar and wires
 * the share button. openPosts and openProfile are click handlers that start the posts and profile
 * screens.
 */
package com.valbenex.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

public class HomeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because requesting a window feature after content is
		// set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_home);

		CustomTabBar tabs = (CustomTabBar) findViewById(R.id.customTabBar1);
		tabs.setSelected(1);

		Button bt = (Button) findViewById(R.id.btShare);
		bt.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				GlobalData.shareApp(HomeActivity.this);
			}
		});
	}

	/**
	 * Public with a single View argument, the signature a layout onClick attribute requires. The
	 * home screen stays open underneath.
	 */
	public void openPosts(View view) {
		startActivity(new Intent(this, ActivityPosts.class));
	}

	public void openProfile(View view) {
		startActivity(new Intent(this, ProfileActivity.class));
	}
}
