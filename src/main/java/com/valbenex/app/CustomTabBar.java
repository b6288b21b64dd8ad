/*
 * A compound view whose three tab buttons, inflated from tab_layout, switch between the home,
 * about and notification list screens. Both constructors cast the context to Activity, so the bar
 * must be created inside an Activity. Each tap starts the target screen and finishes the current
 * one, and setSelected marks which tab is current.
 */
package com.valbenex.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class CustomTabBar extends LinearLayout implements View.OnClickListener {
	Button btAbout, btHome, btNotification;
	Context context;
	Activity act;

	public CustomTabBar(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		this.context = context;
		act = (Activity) context;
		initButtons();
	}

	public CustomTabBar(Context context) {
		super(context);
		this.context = context;
		act = (Activity) context;
		initButtons();
	}

	public void initButtons() {
		// Passing true attaches the inflated buttons as children of this view, which is what lets
		// the findViewById calls below find them.
		LayoutInflater.from(context).inflate(R.layout.tab_layout,
				this, true);
		btAbout = (Button) findViewById(R.id.btAbout);
		btHome = (Button) findViewById(R.id.btHome);
		btNotification = (Button) findViewById(R.id.btNotification);

		btHome.setOnClickListener(this);
		btAbout.setOnClickListener(this);
		btNotification.setOnClickListener(this);
	}

	/**
	 * All three buttons are reset to orange first; the chosen one turns cream and loses its
	 * listener. Any value other than 1 to 3 highlights Home but leaves its listener in place.
	 */
	public void setSelected(int which) {
		btAbout.setBackgroundResource(R.drawable.custom_tab_orange);
		btHome.setBackgroundResource(R.drawable.custom_tab_orange);
		btNotification.setBackgroundResource(R.drawable.custom_tab_orange);

		switch (which) {
		case 1:
			btHome.setBackgroundResource(R.drawable.custom_tab_cream);
			btHome.setOnClickListener(null);
			break;
		case 2:
			btAbout.setBackgroundResource(R.drawable.custom_tab_cream);
			btAbout.setOnClickListener(null);
			break;

		case 3:
			btNotification.setBackgroundResource(R.drawable.custom_tab_cream);
			btNotification.setOnClickListener(null);
			break;

		default:
			btHome.setBackgroundResource(R.drawable.custom_tab_cream);
			break;
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btHome:
			context.startActivity(new Intent(context, HomeActivity.class));
			// Finishing the current screen stops tab screens from piling up on the back stack.
			act.finish();
			break;
		case R.id.btAbout:
			context.startActivity(new Intent(context, AboutActivity.class));
			act.finish();
			break;
		case R.id.btNotification:
			context.startActivity(new Intent(context,
					NotificationListActivity.class));
			act.finish();
			break;

		default:
			break;
		}
	}

}
