/*
 * Displays one StaticBean taken from the launching intent's "BEAN" extra, showing its heading,
 * detail text and drawable image, along with a share button.
 */
package com.valbenex.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

@SuppressLint("NewApi")
public class ActivityPune extends Activity {

	Bundle extras;
	StaticBean bean;
	TextView tvHead, tvDetail;
	ImageView ivImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_pune);

		extras = getIntent().getExtras();

		// A failed cast is caught and logged, which leaves bean null.
		try {
			bean = (StaticBean) extras
					.getSerializable("BEAN");

		} catch (Exception e) {

			e.printStackTrace();
		}

		init();
	}

	private void init() {
		tvHead = (TextView) findViewById(R.id.tvHead);
		tvDetail = (TextView) findViewById(R.id.tvDetail);
		ivImage = (ImageView) findViewById(R.id.ivImage);

		// Concatenating with "" turns a null heading or detail into the text "null" instead of
		// passing null to setText.
		tvHead.setText("" + bean.getHeading());
		tvDetail.setText("" + bean.getDetail());
		ivImage.setImageResource(bean.getImage());
		
		Button bt = (Button) findViewById(R.id.btShare);
		bt.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				GlobalData.shareApp(ActivityPune.this);
			}
		});
		
	}

}
