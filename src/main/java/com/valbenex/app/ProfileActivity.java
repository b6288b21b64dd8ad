/*
 * Shows the signed-in user's profile from values saved in shared preferences, which it reads
 * through GlobalData. onCreate sets up a title-less window, and init then fills every view once.
 * The photo comes from a local file path if one is saved, otherwise from a web URL, otherwise from
 * a placeholder drawable. Two fields turn stored 1-based numbers into entries of string-array
 * resources. logout sets LEVEL back to "0" and opens SignInActivity, whose onResume skips ahead
 * only when LEVEL is "1".
 */
package com.valbenex.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.valbenex.app.image.SmartImageView;

import java.io.ByteArrayOutputStream;

public class ProfileActivity extends Activity {

	TextView tvName, tvEducation, tvBloodGroup, tvFatherName, tvBirthDate,
			tvEmailId, tvMobile, tvWhatsapp, tvAddress, tvMatdar, tvBusiness,
			tvKaryakarta, tvPassword;
	SmartImageView sivImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_profile);
		init();
	}

	private void init() {
		tvName = (TextView) findViewById(R.id.tvName);
		tvEducation = (TextView) findViewById(R.id.tvEducation);
		tvBloodGroup = (TextView) findViewById(R.id.tvBloodGroup);
		tvFatherName = (TextView) findViewById(R.id.tvFatherName);
		tvBirthDate = (TextView) findViewById(R.id.tvBirthDate);
		tvEmailId = (TextView) findViewById(R.id.tvEmailId);
		tvMobile = (TextView) findViewById(R.id.tvMobile);
		tvWhatsapp = (TextView) findViewById(R.id.tvWhatsapp);
		tvAddress = (TextView) findViewById(R.id.tvAddress);
		tvMatdar = (TextView) findViewById(R.id.tvMatdar);
		tvKaryakarta = (TextView) findViewById(R.id.tvKaryakarta);
		tvBusiness = (TextView) findViewById(R.id.tvBusiness);
		sivImage = (SmartImageView) findViewById(R.id.imageButton);
		// An empty string means no value is saved. A saved local path wins over a web URL, and
		// with neither the user drawable is shown.
		String url = GlobalData.getSharePreferenceString(this, GlobalData.LOCAL_URL, "");
		if (url.equals("")) {
			String webUrl = GlobalData.getSharePreferenceString(this, GlobalData.WEB_URL, "");
			if (webUrl.equals("")) {
				sivImage.setImageResource(R.drawable.user);				
			} else {
				sivImage.setImageUrl(webUrl);
			}
		} else {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first decode reads only the image size into outWidth and outHeight and builds no
			// pixels, so the sample size can be chosen before the real decode.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(url, options);
			// largest power-of-two sample size that keeps both sides at least 200px
			int scale = 1;
			// Example: a 1000x800 image goes to scale 2 (500 and 400 both reach 200) and then to
			// scale 4 (250 and 200), and stops because 125 is less than 200. It is decoded at
			// about 250x200.
			while (options.outWidth / scale / 2 >= 200
					&& options.outHeight / scale / 2 >= 200)
				scale *= 2;
			options.inSampleSize = scale;
			options.inJustDecodeBounds = false;

			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			Bitmap out = BitmapFactory.decodeFile(url, options);
			// decodeFile returns null when the file is missing or can't be decoded, so a stale
			// saved path shows the placeholder instead.
			if (out == null) {
				sivImage.setImageResource(R.drawable.user);
			} else {
				out.compress(Bitmap.CompressFormat.JPEG, 50, stream);
				sivImage.setImageBitmap(out);
			}
		}
		tvName.setText(GlobalData.getSharePreferenceString(this, GlobalData.FULL_NAME,
				""));
		tvEducation.setText(GlobalData.getSharePreferenceString(this,
				GlobalData.EDUCATION, ""));
		tvBloodGroup.setText(GlobalData.getSharePreferenceString(this,
				GlobalData.BLOOD_GROUP, ""));
		tvFatherName.setText(GlobalData.getSharePreferenceString(this,
				GlobalData.FATHER_NAME, ""));
		tvBirthDate.setText(GlobalData.getSharePreferenceString(this,
				GlobalData.BIRTH_DATE, ""));
		tvEmailId.setText(GlobalData.getSharePreferenceString(this, GlobalData.EMAIL_ID,
				""));
		tvMobile.setText(GlobalData.getSharePreferenceString(this, GlobalData.MOBILE, ""));
		tvWhatsapp.setText(GlobalData.getSharePreferenceString(this,
				GlobalData.WHATSAPP_NO, ""));
		tvAddress.setText(GlobalData.getSharePreferenceString(this, GlobalData.ADDRESS,
				""));
		tvBusiness.setText(GlobalData.getSharePreferenceString(this, GlobalData.BUSINESS,
				""));

		// stored values are 1-based positions in the string arrays
		int i = Integer.parseInt(GlobalData.getSharePreferenceString(this,
				GlobalData.MATDAR, "1"));
		// Example: a stored "3" becomes index 2, the third entry, and the default "1" picks the
		// first. The value must parse as an integer from 1 up to the array length. This matches
		// RegistrationActivity, which sends spinner position + 1.
		i--;
		String[] matdarArray = this.getResources().getStringArray(
				R.array.matdarsangh);
		String[] karyakartaArray = this.getResources().getStringArray(
				R.array.karykarta);
		String matdar = matdarArray[i];
		tvMatdar.setText(matdar + "");
		// The same 1-based rule applies to the karykarta array, and i is reused for it.
		i = Integer.parseInt(GlobalData.getSharePreferenceString(this,
				GlobalData.KARYAKARTA, "1"));
		i--;
		String karyakarta = karyakartaArray[i];
		tvKaryakarta.setText(karyakarta + "");

		Button btShare = (Button) findViewById(R.id.btShare);
		btShare.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				GlobalData.shareApp(ProfileActivity.this);
			}
		});
	}
	
	public void logout(View v) {
		// Resetting LEVEL to "0" stops SignInActivity.onResume from jumping straight to
		// ActivityPosts. finish removes this screen so back won't return to the profile.
		GlobalData.setSharePreferenceString(this, GlobalData.LEVEL, "0");
		startActivity(new Intent(this, SignInActivity.class));
		finish();
	}
}
