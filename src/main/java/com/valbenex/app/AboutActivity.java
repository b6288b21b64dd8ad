/*
 * Shows an about screen with the tab bar's second tab highlighted and a share button. Each click
 * handler loads one drawable, a heading string and a detail string, stores them in a StaticBean
 * under the "BEAN" key, and opens ActivityPune to display it. The bean and bundle are created once
 * in onCreate and reused by every handler, so onCreate must have run before any handler fires.
 */
package com.valbenex.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

public class AboutActivity extends Activity {
	/**
	 * One instance is shared by all handlers; each handler overwrites image, heading and detail
	 * before serializing, so nothing from an earlier tap carries over.
	 */
	StaticBean bean;
	Bundle extras;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_about);

		bean = new StaticBean();
		extras = new Bundle();

		CustomTabBar tabs = (CustomTabBar) findViewById(R.id.customTabBar1);
		// Passing 2 paints the About button as selected in CustomTabBar and removes its listener,
		// so tapping the current tab does nothing.
		tabs.setSelected(2);
		
		Button bt = (Button) findViewById(R.id.btShare);
		bt.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				GlobalData.shareApp(AboutActivity.this);
			}
		});
	
	}

	/**
	 * Handlers are public, take a single View and return void, which is the signature a layout's
	 * android:onClick attribute requires.
	 */
	public void startSansthapak(View view) {
		int image = R.drawable.balasaheb;
		String head = this.getResources().getString(R.string.balasaheb);
		String detail = this.getResources().getString(R.string.balasaheddetail);

		bean.setImage(image);
		bean.setHeading(head);
		bean.setDetail(detail);
		// Re-putting under the same "BEAN" key replaces the previous entry; ActivityPune reads
		// exactly this key.
		extras.putSerializable("BEAN", bean);
		// putExtras copies the bundle's entries into the new Intent, so later handler calls that
		// change the bundle do not alter an intent already sent.
		startActivity(new Intent(this, ActivityPune.class).putExtras(extras));
	}

	public void startPakshPramukh(View view) {

		int image = R.drawable.udhav;
		String head = this.getResources().getString(R.string.uddhav);
		String detail = this.getResources().getString(R.string.uddahvdetail);

		bean.setImage(image);
		bean.setHeading(head);
		bean.setDetail(detail);
		extras.putSerializable("BEAN", bean);
		startActivity(new Intent(this, ActivityPune.class).putExtras(extras));
	}

	/**
	 * Same set, serialize and launch sequence as the handlers above, differing only in the three
	 * resources.
	 */
	public void startYuvaSena(View view) {

		int image = R.drawable.aditya;
		String head = this.getResources().getString(R.string.adity);
		String detail = this.getResources().getString(R.string.adityadetail);

		bean.setImage(image);
		bean.setHeading(head);
		bean.setDetail(detail);
		extras.putSerializable("BEAN", bean);
		startActivity(new Intent(this, ActivityPune.class).putExtras(extras));
	}

	public void startShivsena(View view) {

		int image = R.drawable.sthapana;
		String head = this.getResources().getString(R.string.shtapana);
		String detail = this.getResources().getString(R.string.stapnadetail);

		bean.setImage(image);
		bean.setHeading(head);
		bean.setDetail(detail);
		extras.putSerializable("BEAN", bean);
		startActivity(new Intent(this, ActivityPune.class).putExtras(extras));
	}

	public void startShivsenaTatv(View view) {

		int image = R.drawable.tatv;
		String head = this.getResources().getString(R.string.tatv);
		String detail = this.getResources().getString(R.string.tatvdetail);

		bean.setImage(image);
		bean.setHeading(head);
		bean.setDetail(detail);
		extras.putSerializable("BEAN", bean);
		startActivity(new Intent(this, ActivityPune.class).putExtras(extras));
	}
	
	public void startShivsenaParichay(View view) {

		int image = R.drawable.parichay;
		String head = this.getResources().getString(R.string.parichay);
		String detail = this.getResources().getString(R.string.parichaydetail);

		bean.setImage(image);
		bean.setHeading(head);
		bean.setDetail(detail);
		extras.putSerializable("BEAN", bean);
		startActivity(new Intent(this, ActivityPune.class).putExtras(extras));
	}
	

	public void startShivsenaDhey(View view) {

		int image = R.drawable.dhey;
		String head = this.getResources().getString(R.string.dhey);
		String detail = this.getResources().getString(R.string.dheydetail);

		bean.setImage(image);
		bean.setHeading(head);
		bean.setDetail(detail);
		extras.putSerializable("BEAN", bean);
		startActivity(new Intent(this, ActivityPune.class).putExtras(extras));
	}
	
	
	/**
	 * Same pattern; only the drawable and the two string resources change.
	 */
	public void startShivsenaMaharashtra(View view) {
		
		
		int image = R.drawable.maharashtra;
		String head = this.getResources().getString(R.string.maharashtra);
		String detail = this.getResources().getString(R.string.maharastradetail);
		
		bean.setImage(image);
		bean.setHeading(head);
		bean.setDetail(detail);
		extras.putSerializable("BEAN", bean);
		startActivity(new Intent(this, ActivityPune.class).putExtras(extras));
		
		
	}

	/**
	 * The last handler follows the same pattern; adding a new entry means repeating these steps
	 * with new resource ids.
	 */
	public void startManogat(View view) {

		int image = R.drawable.nihman;
		String head = this.getResources().getString(R.string.manogat);
		String detail = this.getResources().getString(R.string.manogatdetail);

		bean.setImage(image);
		bean.setHeading(head);
		bean.setDetail(detail);
		extras.putSerializable("BEAN", bean);
		startActivity(new Intent(this, ActivityPune.class).putExtras(extras));
	}

	
	
	
}
