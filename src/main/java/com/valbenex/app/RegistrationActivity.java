/*
 * Collects a new member's details, an optional photo and three spinner choices, and sends them to
 * the sign-up SOAP service on a background task. init binds the views and adapters, and it makes
 * the birth-date field settable only through a DatePickerDialog that writes into the shared cal
 * field. Tapping the photo opens a chooser. onActivityResult saves the captured or picked image as
 * a JPEG under FILE_NAME on external storage and keeps a decoded copy in bitmap, which signUp
 * later base64-encodes. SignUpTask shows pd while it runs and clears the form when
 * JSONParser.parseResult returns true.
 */
package com.valbenex.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.jalribex.lib_project.CommonUtil;
import com.jalribex.lib_project.FileHandler;
import com.jalribex.lib_project.Validator;
import com.jalribex.lib_project.WebCommunicator;
import com.jalribex.lib_project.custom.MyAsyncTask;
import com.valbenex.app.image.SmartImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class RegistrationActivity extends Activity {
	/**
	 * Appended directly to the external storage directory path, so it must begin with a separator.
	 * Each new photo is saved inside it under a millisecond-timestamp name.
	 */
	public static final String FILE_NAME = "/.ShivSena";
	EditText etFullName, etEducation, etFatherName, etBirthDate, etEmailId,
			etPassword, etMobile, etBusiness, etWardno, etRegUserNo, etAddress,
			etWhatsApp;
	/**
	 * Request codes that tell onActivityResult whether the result came from the camera or from the
	 * gallery picker.
	 */
	private final int REQUEST_CAMERA = 1, SELECT_FILE = 2;
	private boolean storeImage = false;
	Spinner spBloodGroup, spMatdar, spKaryakarta;
	SmartImageView imageButton;
	private File outFile = null;
	/**
	 * The most recent photo from the camera or the gallery. It stays null until one is chosen, and
	 * signUp then sends an empty img value.
	 */
	Bitmap bitmap;
	/**
	 * Absolute path of the copy of the latest photo saved under FILE_NAME.
	 */
	String _fileName;
	/**
	 * signUp sends the selected label text itself, unlike the other two spinners, which send
	 * 1-based positions.
	 */
	String[] bloodGroup = { "A+", "A-", "B+", "B-", "AB+", "AB-", "O+", "O-" };
	/**
	 * Non-null only while a SignUpTask is running. onPreExecute creates it only when it is null,
	 * so overlapping taps share one dialog.
	 */
	ProgressDialog pd;
	/**
	 * Holds the chosen birth date and also seeds the picker's starting date. The first opening
	 * starts at today, and later openings start at the last pick.
	 */
	Calendar cal = Calendar.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_registration);
		init();
	}

	private void init() {
		Button btShare = (Button) findViewById(R.id.btShare);
		btShare.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				GlobalData.shareApp(RegistrationActivity.this);
			}
		});
		spBloodGroup = (Spinner) findViewById(R.id.spBloodGroup);
		ArrayAdapter<CharSequence> bloodGroupAdapter = new ArrayAdapter<CharSequence>(
				this, android.R.layout.simple_spinner_item, bloodGroup);
		bloodGroupAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spBloodGroup.setAdapter(bloodGroupAdapter);
		spMatdar = (Spinner) findViewById(R.id.spMatdar);
		String[] matdarArray = this.getResources().getStringArray(
				R.array.matdarsangh);
		ArrayAdapter<CharSequence> matdarAdapter = new ArrayAdapter<CharSequence>(
				this, android.R.layout.simple_spinner_item, matdarArray);
		matdarAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spMatdar.setAdapter(matdarAdapter);
		spKaryakarta = (Spinner) findViewById(R.id.spKaryakarta);
		String[] karyakartaArray = this.getResources().getStringArray(
				R.array.karykarta);
		ArrayAdapter<CharSequence> karyakartaAdapter = new ArrayAdapter<CharSequence>(
				this, android.R.layout.simple_spinner_item, karyakartaArray);
		karyakartaAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spKaryakarta.setAdapter(karyakartaAdapter);
		etFullName = (EditText) findViewById(R.id.etFullName);
		etEducation = (EditText) findViewById(R.id.etEducation);
		etFatherName = (EditText) findViewById(R.id.etFatherName);
		etBirthDate = (EditText) findViewById(R.id.etBirthDate);

		etEmailId = (EditText) findViewById(R.id.etEmailId);
		etPassword = (EditText) findViewById(R.id.etPassword);
		// birth date is only set through the date picker
		etBirthDate.setKeyListener(null);
	    etBirthDate.setCursorVisible(false);
	    // With focus off, the field never takes typed text or the soft keyboard, and a single tap
	    // goes to the click listener below.
	    etBirthDate.setFocusable(false);
		etMobile = (EditText) findViewById(R.id.etMobile);
		etWardno = (EditText) findViewById(R.id.etWardNo);
		etWhatsApp = (EditText) findViewById(R.id.etWhatsApp);
		etBusiness = (EditText) findViewById(R.id.etBusiness);
		etAddress = (EditText) findViewById(R.id.etAddress);

		imageButton = (SmartImageView) findViewById(R.id.imageButton);
		imageButton.setOnClickListener(imgClick);
		imageButton.setImageResource(R.drawable.user);
		etRegUserNo = (EditText) findViewById(R.id.etRegUserNo);
		
		// Writes the picked year, month and day into cal and leaves its time of day as it was.
		// Only the formatted text in etBirthDate is sent.
		final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

		    @Override
		    public void onDateSet(DatePicker view, int year, int monthOfYear,
		            int dayOfMonth) {
				cal.set(Calendar.YEAR, year);
				cal.set(Calendar.MONTH, monthOfYear);

				cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				updateDate();
		    }

			private void updateDate() {
				// Example: 5 March 1990 becomes "05 March, 1990". Locale.US keeps the month names
				// in English whatever the device language is.
				String myFormat = "dd MMMM, yyyy";
				SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
				etBirthDate.setText(sdf.format(cal.getTime()));
			}
		    
		};
		
		etBirthDate.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// c holds the current moment, so setMaxDate blocks birth dates in the future.
				Calendar c = Calendar.getInstance();
				DatePickerDialog datePicker = new DatePickerDialog(RegistrationActivity.this, date,
						cal.get(Calendar.YEAR),
						cal.get(Calendar.MONTH),
						cal.get(Calendar.DAY_OF_MONTH));
				datePicker.getDatePicker().setMaxDate(c.getTimeInMillis());
				datePicker.show();
			}
			
		});
	}

	OnClickListener imgClick = new OnClickListener() {

		public void onClick(View v) {
			selectImage();
		}
	};

	/**
	 * Bound from the layout by its View parameter. It checks the network first. It then requires
	 * full name, password and mobile in that order, and stops with a toast at the first one for
	 * which Validator.checkForText does not return 1. All other fields may be empty.
	 */
	public void signUp(View v) {
		GlobalData.hideSoftKeyboard(this);
		boolean netState = CommonUtil.isNetworkAvailable(this);
		if (!netState) {
			Toast.makeText(
					this,
					"No network available, please check your network and try again!!!",
					Toast.LENGTH_LONG).show();
		} else {
			String fullName = etFullName.getText().toString();
			if (Validator.checkForText(fullName) != 1) {
				Toast.makeText(this, "Enter Full Name", Toast.LENGTH_LONG)
						.show();
				return;
			}
			String pass = etPassword.getText().toString();
			if (Validator.checkForText(pass) != 1) {
				Toast.makeText(this, "Enter Password", Toast.LENGTH_LONG)
						.show();
				return;
			}
			String mobile = etMobile.getText().toString();
			if (Validator.checkForText(mobile) != 1) {
				Toast.makeText(this, "Enter Mobile", Toast.LENGTH_LONG).show();
				return;
			}

			String edu = etEducation.getText().toString();
			String email = etEmailId.getText().toString();
			String dob = etBirthDate.getText().toString();
			String busi = etBusiness.getText().toString();
			String father = etFatherName.getText().toString();
			String addr = etAddress.getText().toString();
			String ward = etWardno.getText().toString();
			// Spinner positions are 0-based and sent 1-based, so the first entry is sent as "1".
			// ProfileActivity subtracts 1 when it shows them.
			int m = spMatdar.getSelectedItemPosition() + 1;
			String matdar = m + "";
			m = spKaryakarta.getSelectedItemPosition() + 1;
			String karykarta = m + "";
			String reg = etRegUserNo.getText().toString();
			String blood = spBloodGroup.getSelectedItem().toString();
			String whatsapp = etWhatsApp.getText().toString();
			String ba_base64 = "";

			// Recompresses the in-memory bitmap at quality 90, which is separate from the
			// quality-50 file saved earlier. Flag 0 is Base64.DEFAULT, which wraps lines with
			// newlines.
			if (bitmap != null) {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
				byte[] ba = baos.toByteArray();
				ba_base64 = Base64.encodeToString(ba, 0);
			}
			// Alternating name and value pairs in one flat array. Keep each name next to its value
			// when adding fields, because the array goes to SignUpTask unchanged.
			String[] params = { "fullname", fullName, "edu", edu, "bgroup",
					blood, "othername", father, "dob", dob, "email", email,
					"pass", pass, "mob", mobile, "business", busi, "img",
					ba_base64, "address", addr, "userid", reg, "wardno", ward,
					"wappno", whatsapp, "karyakarta", karykarta, "matdar",
					matdar };

			new SignUpTask().executeContent(params);
		}
	}

	/**
	 * Matches the tapped entry by its label text, so a renamed item must also be changed in the
	 * comparisons below. Cancel only closes the dialog.
	 */
	private void selectImage() {
		final CharSequence[] items = { "Take Photo", "Choose from Library",
				"Cancel" };

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Add Photo!");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (items[which].equals("Take Photo")) {
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					startActivityForResult(intent, REQUEST_CAMERA);

				} else if (items[which].equals("Choose from Library")) {
					Intent intent = new Intent(Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					intent.setType("image/*");
					startActivityForResult(
							Intent.createChooser(intent, "Select File"),
							SELECT_FILE);
				} else if (items[which].equals("Cancel")) {
					dialog.dismiss();
				}
			}
		});
		builder.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result code, such as a cancelled camera or picker, leaves bitmap and the
		// preview unchanged.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == REQUEST_CAMERA) {
				// Without EXTRA_OUTPUT the camera returns only a small thumbnail in the "data"
				// extra. That thumbnail is what is saved, shown and later uploaded.
				bitmap = (Bitmap) data.getExtras().get("data");
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bytes);

				File dir = new File(Environment.getExternalStorageDirectory()
						+ FILE_NAME);

				if (!dir.exists()) {
					dir.mkdir();
				}
				File destination = new File(dir, System.currentTimeMillis()
						+ ".jpg");

				FileOutputStream fo;
				// Write errors are only logged. _fileName and the preview are still set, and
				// signUp still uploads the in-memory bitmap.
				try {
					destination.createNewFile();
					fo = new FileOutputStream(destination);
					fo.write(bytes.toByteArray());
					fo.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				_fileName = destination.getAbsolutePath();

				imageButton.setImageBitmap(bitmap);
			} else if (requestCode == SELECT_FILE) {
				// Turns the picked content URI into a file path through the DATA column. It copies
				// that file into the FILE_NAME directory under a timestamp name and decodes the
				// copy rather than the source.
				Uri selectedImageUri = data.getData();

				String[] projection = { MediaStore.MediaColumns.DATA };
				Cursor cursor = managedQuery(selectedImageUri, projection, null,
						null, null);

				int column_index = cursor
						.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
				cursor.moveToFirst();

				String selectedImagePath = cursor.getString(column_index);
				File dir = new File(Environment.getExternalStorageDirectory()
						+ FILE_NAME);

				if (!dir.exists()) {
					dir.mkdir();
				}
				String fileName = System.currentTimeMillis() + ".jpg";
				try {
					FileHandler.copyFileUsingStream(new File(
							selectedImagePath), dir, fileName);
				} catch (IOException e1) {
					e1.printStackTrace();
					// If the copy fails, the method returns early, so bitmap keeps the previous
					// photo and the preview does not change.
					return;
				}
				selectedImagePath = dir.getAbsolutePath() + "/" + fileName;

				_fileName = selectedImagePath;
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(selectedImagePath, options);
				// largest power-of-two sample size that keeps both sides at least 200px
				int scale = 1;
				// Example: a 3000x2000 image goes through scales 2, 4 and 8 (375 and 250 still
				// reach 200). It stops at 8 because 187 is less than 200, so it is decoded at
				// about 375x250.
				while (options.outWidth / scale / 2 >= 200
						&& options.outHeight / scale / 2 >= 200)
					scale *= 2;
				options.inSampleSize = scale;
				options.inJustDecodeBounds = false;

				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				bitmap = BitmapFactory.decodeFile(selectedImagePath,
						options);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
				imageButton.setImageBitmap(bitmap);

			}
		}
	}

	/**
	 * Resets only the blood-group spinner and the text fields. The other two spinners, bitmap, the
	 * preview and cal keep their values for the next signUp.
	 */
	private void clearAll() {
		GlobalData.hideSoftKeyboard(this);
		spBloodGroup.setSelection(0);
		etFullName.setText("");
		etEducation.setText("");
		etFatherName.setText("");
		etBirthDate.setText("");
		etEmailId.setText("");
		etPassword.setText("");
		etMobile.setText("");
		etBusiness.setText("");
		etWardno.setText("");
		etRegUserNo.setText("");
		etWhatsApp.setText("");
		etAddress.setText("");
	}

	/**
	 * Receives the flat params array from signUp through MyAsyncTask's executeContent. pd is shown
	 * around the call and dismissed after it.
	 */
	private class SignUpTask extends MyAsyncTask<String, Void, String> {

		// can use UI thread here
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (pd == null) {
				pd = ProgressDialog.show(RegistrationActivity.this, "",
						"Loading...");
				pd.setCancelable(true);
			}
		}

		@Override
		protected String doInBackground(String... params) {
			// Any exception in the call falls back to this string, so onPostExecute always
			// receives a value to pass to JSONParser.
			String response = GlobalData.ERR_NETWORK_SLOW_OR_NO_CONNECTION;
			try {
				response = WebCommunicator
						.setWebServiceSOAPCall(
								"https://party-portal.example/app/service.php?wsdl",
								"http://party-portal.example/app/service.php/",
								"http://party-portal.example/app/service.php/",
								GlobalData.SERVICE_SIGNUP, params);
			} catch (Exception e) {
			}
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (pd != null) {
				pd.dismiss();
				// Setting pd to null lets the next task's onPreExecute create a fresh dialog.
				pd = null;
			}
			// The form clears only on a true result. Otherwise the entered values stay so they can
			// be corrected and sent again.
			if (JSONParser
					.parseResult(RegistrationActivity.this, result)) {
				clearAll();
			}
		}
	}
}
