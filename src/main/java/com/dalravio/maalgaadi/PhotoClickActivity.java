/*
 * Lets the driver take a photo with the camera app, shows a preview, and stores the photo as a
 * Base64 JPEG in the local database with booking, driver and vehicle IDs from AppPreferences, then
 * starts PhotoClickActivityTask. A click on the upload image starts the capture. onActivityResult
 * turns the returned bitmap into encodedImage, and the upload button proceeds only once that
 * string is non-empty, so capture must come before upload. requestComplete turns a "true" or
 * "false" flag into a result dialog. The action bar, options menu, logout, back-key and static
 * instance handling follow the same pattern as NotesDriverActivity.
 */
package com.dalravio.maalgaadi;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalravio.maalgaadi.database.DataBaseHelper;
import com.dalravio.maalgaadi.model.ImageData;
import com.dalravio.maalgaadi.network.LogoutTask;
import com.dalravio.maalgaadi.network.OfflineCompleteBookingTask;
import com.dalravio.maalgaadi.network.OnBookingLogoutTask;
import com.dalravio.maalgaadi.network.PhotoClickActivityTask;
import com.dalravio.maalgaadi.utils.AppPreferences;
import com.dalravio.maalgaadi.utils.ConnectionDetector;
import com.dalravio.maalgaadi.utils.DialogManager;
import com.dalravio.maalgaadi.utils.Function;

import java.io.ByteArrayOutputStream;

public class PhotoClickActivity extends Activity implements OnClickListener {
	private TextView actionbarTitle;

	DialogManager alert = new DialogManager();
	Typeface boldTypeFace;
	ImageView actionbarphotoClickImage;
	ImageView actionbarBreakDownImage;
	ImageView actionbarHome;
	ConnectionDetector cd;
	Bundle bundle;
	private TextView customerNotes;

	/**
	 * Request code passed to startActivityForResult and checked again in onActivityResult to
	 * recognise the camera result.
	 */
	static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 1;

	String boldFontPath;
	ImageView photoClickUploadImage;
	Button uploadPictureButton;

	public static PhotoClickActivity photoclickactivityInstance = null;
	DataBaseHelper db;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_click);
		boldFontPath = "fonts/font_bold.ttf";
		// The static instance is published on create and cleared in onDestroy.
		photoclickactivityInstance = this;
		// The database helper is built on the application context rather than on this activity.
		db = new DataBaseHelper(getApplicationContext());
		// -------------------------------------------------------------------
		/** Action bar setting */
		ActionBar bar = getActionBar();
		bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		bar.setCustomView(R.layout.layout_actionbar_home);
		actionbarTitle = (TextView) findViewById(R.id.loadingtruckapp_action_bar_title);
		actionbarHome = (ImageView) findViewById(R.id.actionbar_logo_image);
		actionbarHome.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(PhotoClickActivity.this,
						MapHomeActivity.class);
				startActivity(i);
				finish();
			}
		});
		actionbarphotoClickImage = (ImageView) findViewById(R.id.actionbar_photo_click_image);
		// The photo icon from the shared action bar layout is hidden on this screen.
		actionbarphotoClickImage.setVisibility(View.GONE);
		boldTypeFace = Typeface.createFromAsset(getAssets(), boldFontPath);
		actionbarTitle.setTypeface(boldTypeFace);
		actionbarBreakDownImage = (ImageView) findViewById(R.id.actionbar_breakdown_image);
		actionbarBreakDownImage.setOnClickListener(this);
		cd = new ConnectionDetector(getApplicationContext());
		photoClickUploadImage = (ImageView) findViewById(R.id.activity_photo_click_upload_image);
		photoClickUploadImage.setOnClickListener(this);

		uploadPictureButton = (Button) findViewById(R.id.activity_photo_click_uploadpicture_button);
		uploadPictureButton.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		photoclickactivityInstance = null;
	}

	/**
	 * imageUri holds the MediaStore row created on each capture tap. encodedImage stays empty
	 * until a capture returns RESULT_OK, and the upload branch depends on that.
	 */
	Uri imageUri = null;
	String encodedImage = "";

	@Override
	public void onClick(View v) {
		// The three checks are separate ifs, not else-ifs, but a click matches at most one of them
		// by reference.
		if (v == actionbarBreakDownImage) {
			Intent intent = new Intent(this, BreakDownActivity.class);
			startActivity(intent);
			finish();
		}

		if (v == photoClickUploadImage) {
			// Each tap inserts a new MediaStore image entry with this fixed title and description.
			// The picture itself is read from the result intent's extras in onActivityResult, not
			// from this entry.
			String fileName = "Camera_Example.jpg";
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.TITLE, fileName);
			values.put(MediaStore.Images.Media.DESCRIPTION,
					"Image capture by camera");
			imageUri = getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI.getPath());
			intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);

			startActivityForResult(intent,
					CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
		}

		if (v == uploadPictureButton) {

			// Upload is refused until onActivityResult has filled encodedImage.
			if (encodedImage.equalsIgnoreCase("")) {
				alert.showAlertDialog(PhotoClickActivity.this, "Alert !",
						"Please first capture picture", false);
			} else {
				ImageData imagedata = new ImageData();

				// The booking ID is optional, and an empty preference leaves it unset on the
				// ImageData. The driver and vehicle IDs are always parsed and must be numeric
				// strings, or Integer.parseInt throws NumberFormatException.
				if (!AppPreferences.getBookingId(getApplicationContext())
						.equalsIgnoreCase("")) {
					imagedata
							.setBookingId(Integer.parseInt(AppPreferences
									.getBookingId(getApplicationContext())));
				}
				imagedata.setDriverId(Integer.parseInt(AppPreferences
						.getDriverId(getApplicationContext())));
				imagedata.setVehicleId(Integer.parseInt(AppPreferences
						.getVehicleId(getApplicationContext())));
				imagedata.setPictureString(encodedImage);
				// The row is stored locally with sync status 0 before the task starts, so it
				// exists whatever the task does.
				imagedata.setSyncStatus(0);
				db.insertImageData(imagedata);

				// The task is started with plain execute, unlike the logout tasks, and is not
				// waited on, because the screen finishes right after.
				new PhotoClickActivityTask(PhotoClickActivity.this).execute();

				// While the booking screen's static instance is set, finishing alone returns to
				// it. Otherwise the map home screen is started first.
				if (StartBookingScreenActivity.startBookingActivityInstance != null) {
					finish();
				} else {
					Intent intent = new Intent(this, MapHomeActivity.class);
					startActivity(intent);
					finish();
				}

			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("activity result is : " + requestCode
				+ " result code is : " + resultCode);

		// A cancelled capture or any other request code leaves encodedImage and the preview
		// unchanged.
		if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE
				&& resultCode == RESULT_OK) {
			// For ACTION_IMAGE_CAPTURE the "data" extra holds a small thumbnail Bitmap, and that
			// thumbnail is what gets previewed and stored.
			Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
			photoClickUploadImage.setImageBitmap(thumbnail);

			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			// The bitmap is compressed to JPEG at quality 100 in memory and then Base64-encoded.
			// Base64 turns every 3 bytes into 4 characters, so 3000 bytes become 4000 characters,
			// and the DEFAULT flag adds a line break every 76 characters.
			thumbnail.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
			System.out.println("byte array length is : "
					+ bytes.toByteArray().length);
			encodedImage = Base64.encodeToString(bytes.toByteArray(),
					Base64.DEFAULT);
		}
	}

	/**
	 * Only "false" and "true", in any letter case, produce a dialog, and any other flag shows
	 * nothing.
	 */
	public void requestComplete(String networkflag) {
		if (networkflag.equalsIgnoreCase("false")) {
			alert.showAlertDialog(PhotoClickActivity.this, "Alert !",
					"Your request can not be completed at this time. Please try again Later.", false);
		} else if (networkflag.equalsIgnoreCase("true")) {
			alert.showAlertDialog(PhotoClickActivity.this, "Alert !",
					"Your request Successfully completed.", true);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		// When the user is not logged in, the fifth entry of the first menu item's submenu is
		// hidden. The menu must have a submenu at index 0 with at least five entries.
		if (!AppPreferences.getLoginStatus(getApplicationContext())) {
			// Use this to access an arbitrary submenu. Or, if you only have
			// one
			// item, just grab it directly.
			MenuItem item = menu.getItem(0);
			// to disable
			item.getSubMenu().getItem(4).setVisible(false);
		}
		return true;
	}

	@Override
	@SuppressLint("NewApi")
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Each navigation case starts its screen and finishes this one.
		case R.id.optionsmenu_myaccount:
			Intent intent1 = new Intent(this, DriverDetailActivity.class);
			startActivity(intent1);
			finish();
			return true;
		case R.id.optionsmenu_unbuildamount:
			Intent intent2 = new Intent(this, UnBilledAmountActivity.class);
			startActivity(intent2);
			finish();
			return true;
		case R.id.optionsmenu_remainingapplication:
			Intent intent3 = new Intent(this,
					RemainintApplicationActivity.class);
			startActivity(intent3);
			finish();
			return true;
		case R.id.optionsmenu_logout:
			// Without a connection, only an error dialog is shown, and the event is still reported
			// as handled.
			if (cd.isConnectingToInternet()) {
				// An empty booking ID runs OfflineCompleteBookingTask then LogoutTask, and a
				// stored one runs OnBookingLogoutTask alone.
				if (AppPreferences.getBookingId(getApplicationContext())
						.equalsIgnoreCase("")) {
					// SERIAL_EXECUTOR makes LogoutTask start only after OfflineCompleteBookingTask
					// finishes. Before Honeycomb the default executor decides the order.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						new OfflineCompleteBookingTask(PhotoClickActivity.this,
								true, true)
								.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
						new LogoutTask(PhotoClickActivity.this, this)
								.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
					} else {
						new OfflineCompleteBookingTask(PhotoClickActivity.this,
								true, true).execute();
						new LogoutTask(PhotoClickActivity.this, this).execute();
					}
				} else {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						new OnBookingLogoutTask(PhotoClickActivity.this)
								.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
					} else {
						new OnBookingLogoutTask(PhotoClickActivity.this)
								.execute();
					}
				}

			} else {
				alert.showAlertDialog(PhotoClickActivity.this,
						"Internet Connection Error",
						"Please connect to working Internet connection", false);
			}
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Only a "true" flag, in any letter case, finishes this screen and the map home screen when
	 * its instance is set.
	 */
	public void driverLogout(String networkFlag) {
		if (networkFlag.equalsIgnoreCase("true")) {
			finish();
			if (MapHomeActivity.homeActivityInstance != null) {
				MapHomeActivity.homeActivityInstance.finish();
			}
		}
	}

	// ===========================================================
	// Key Event Controlling
	// ===========================================================
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here and handled on key up
		boolean handled = false;
		// Consuming BACK on key-down leaves the key-up handler as the only place back is handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The quit dialog appears once each time the key is released.
			onBackPressed();
			handled = true;
		} else {
			handled = super.onKeyUp(keyCode, event);
		}
		return handled;
	}

	@Override
	public void onBackPressed() {
		// Back shows a quit confirmation instead of finishing the screen.
		Function function = new Function();
		function.showAppQuitAlertDialog("Do you want to exit from app.", this);
	}
}
