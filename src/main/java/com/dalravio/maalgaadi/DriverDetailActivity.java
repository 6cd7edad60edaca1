/*
 * Shows the vehicle assigned to this device with its two drivers, lets the user pick a driver and
 * log in or out, and shows the current address. onCreate reads login status, vehicle id and driver
 * id from AppPreferences, loads the vehicle and drivers through DataBaseHelper, fills the driver
 * spinner and starts GetAddressTask for the address. The submit button stores the chosen driver id
 * and then starts LoginTask, or OfflineCompleteBookingTask followed by LogoutTask when already
 * logged in. setAddressText, startAnotherActivity and driverLogout take string results from
 * outside and update the screen or navigate. The static instance field lets other code reach the
 * live screen.
 */
package com.dalravio.maalgaadi;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalravio.maalgaadi.database.DataBaseHelper;
import com.dalravio.maalgaadi.model.Driver;
import com.dalravio.maalgaadi.model.Vehicle;
import com.dalravio.maalgaadi.network.GetAddressTask;
import com.dalravio.maalgaadi.network.LoginTask;
import com.dalravio.maalgaadi.network.LogoutTask;
import com.dalravio.maalgaadi.network.OfflineCompleteBookingTask;
import com.dalravio.maalgaadi.network.OnBookingLogoutTask;
import com.dalravio.maalgaadi.network.PendingNotificationTask;
import com.dalravio.maalgaadi.utils.AppPreferences;
import com.dalravio.maalgaadi.utils.ConnectionDetector;
import com.dalravio.maalgaadi.utils.DialogManager;
import com.dalravio.maalgaadi.utils.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own click and item-selected listener, so onClick tells views apart by
 * comparing references.
 */
@SuppressLint("NewApi") public class DriverDetailActivity extends Activity implements View.OnClickListener,AdapterView.OnItemSelectedListener {

	private TextView actionbarTitle;

	ImageView actionbarHome, actionbarBreakDownImage,actionbarPhotoclickImage;
	/**
	 * alert and dm are two separate DialogManager instances, and both are used to show alert
	 * dialogs.
	 */
	DialogManager alert = new DialogManager();

	TextView vehicleName, vehicalMobileNo, registrationNo, insuranceNo,
	insuranceValidity, type, alternateNo, driverAddress, driverEmailId,
	driverMobile, driverPinCode;
	private TextView currentLocationText, vehicalInfo, driverInfo, address;
	Spinner driverNameSpinner;
	Typeface boldTypeFace;
	public static int addressRequestTry = 0;
	/**
	 * Index 0 holds the "Choose Name" placeholder, index 1 driver1's name and index 2 driver2's
	 * name; the spinner positions and the setSelection(1) and setSelection(2) calls rely on this
	 * order.
	 */
	List<String> driverNameList = null;
	String boldFontPath;
	/**
	 * Both are loaded from the vehicle's driver ids in onCreate and stay null when no vehicle id
	 * is stored.
	 */
	Driver driver1, driver2;
	Vehicle vehicle;
	DataBaseHelper db;
	Button submitButton;
	DialogManager dm;
	ConnectionDetector cd;
	Function function;
	/**
	 * Intent extras; when null, startAnotherActivity treats a successful result as a fresh login
	 * and goes to the map, otherwise it only confirms an update.
	 */
	Bundle bundle;
	/**
	 * Set to this in onCreate and cleared in onDestroy only while it still points at this
	 * instance.
	 */
	public static DriverDetailActivity driverDetailActivityInstance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_driver_detail);
		// Any exception during setup is printed and the rest of the setup is skipped, leaving
		// later fields and listeners unset.
		try {
			bundle = getIntent().getExtras();
			boldFontPath = "fonts/font_bold.ttf";
			function = new Function();
			driverDetailActivityInstance = this;
			dm = new DialogManager();
			// The custom action bar layout has to be set before the lookups below, because the
			// action bar title and images live in layout_actionbar_home.
			this.getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
			this.getActionBar().setCustomView(
					R.layout.layout_actionbar_home);
			actionbarTitle = (TextView) findViewById(R.id.loadingtruckapp_action_bar_title);
			actionbarBreakDownImage = (ImageView) findViewById(R.id.actionbar_breakdown_image);
			actionbarBreakDownImage.setOnClickListener(this);
			// Both action bar images start hidden, whatever the login status.
			actionbarBreakDownImage.setVisibility(View.GONE);
			actionbarPhotoclickImage = (ImageView) findViewById(R.id.actionbar_photo_click_image);
			actionbarPhotoclickImage.setOnClickListener(this);
			actionbarPhotoclickImage.setVisibility(View.GONE);
			if (!AppPreferences.getLoginStatus(getApplicationContext())) {
				actionbarBreakDownImage.setVisibility(View.GONE);
				actionbarPhotoclickImage.setVisibility(View.GONE);
			}
			boldTypeFace = Typeface.createFromAsset(getAssets(), boldFontPath);
			actionbarTitle.setTypeface(boldTypeFace);
			driverNameSpinner = (Spinner) findViewById(R.id.driverdetail_driverinformation_name_detail_texview);
			driverNameSpinner.setOnItemSelectedListener(this);
			driverMobile = (TextView) findViewById(R.id.driverdetail_driverinformation_mobileno_detail_texview);
			driverEmailId = (TextView) findViewById(R.id.driverdetail_driverinformation_emailid_detail_texview);
			driverAddress = (TextView) findViewById(R.id.driverdetail_driverinformation_address_detail_texview);
			vehicleName = (TextView) findViewById(R.id.driverdetail_vehicalinformation_name_detail_texview);
			vehicalMobileNo = (TextView) findViewById(R.id.driverdetail_vehicalinformation_mobileno_detail_texview);
			registrationNo = (TextView) findViewById(R.id.driverdetail_vehicalinformation_registrationno_detail_texview);
			insuranceNo = (TextView) findViewById(R.id.driverdetail_vehicalinformation_insuranceno_detail_texview);
			insuranceValidity = (TextView) findViewById(R.id.driverdetail_vehicalinformation_insurancevalidity_detail_texview);
			type = (TextView) findViewById(R.id.driverdetail_vehicalinformation_type_detail_texview);
			address = (TextView) findViewById(R.id.driverdetail_currentlocation_address_detail_texview);
			submitButton = (Button) findViewById(R.id.driverdetail_submit_button);
			submitButton.setOnClickListener(this);
			// When logged in, the spinner is disabled so the driver cannot be changed, and the
			// button acts as logout.
			if (AppPreferences.getLoginStatus(getApplicationContext())) {
				driverNameSpinner.setEnabled(false);
				submitButton.setText("LOGOUT");
			} else {
				submitButton.setText("LOGIN");
			}
			db = new DataBaseHelper(getApplicationContext());
			// The vehicle id is stored as a string, and an empty string means none; a non-numeric
			// value makes parseInt throw, which the outer catch absorbs.
			if (!AppPreferences.getVehicleId(getApplicationContext())
					.equalsIgnoreCase("")) {
				vehicle = db.getVehicalByVechicalId(Integer
						.parseInt(AppPreferences
								.getVehicleId(getApplicationContext())));
				if (vehicle != null) {
					vehicleName.setText(vehicle.getName());
					vehicalMobileNo.setText(vehicle.getMobileNO());
					registrationNo.setText(vehicle.getRegistrationNo());
					insuranceValidity.setText(vehicle.getInsurenceValidity());
					driverEmailId.setText(vehicle.getEmail());
					type.setText(vehicle.getCategory());
					driver1 = db.getDriverByDriverId(vehicle.getDriver1Id());
					driver2 = db.getDriverByDriverId(vehicle.getDriver2Id());
					driverNameList = new ArrayList<String>();
					// Placeholder at position 0, which the submit handler checks for before
					// logging in.
					driverNameList.add("Choose Name");
					driverNameList.add(driver1.getName());
					driverNameList.add(driver2.getName());
					driverNameSpinner
					.setAdapter(new MyAdapter(
							DriverDetailActivity.this,
							R.layout.custom_spinner,
							driverNameList));
				}
			}
			// The address starts empty until setAddressText is called.
			address.setText("");
			if (ConnectionDetector.isConnectingToInternet(this)) {
				// GetAddressTask receives the current location returned by Function as its
				// argument.
				new GetAddressTask(this)
				.execute(new Function()
				.getCurrentLocation(getApplicationContext()));
			} else {
				dm.showAlertDialog(
						DriverDetailActivity.this,
						"ALERT!",
						"Please check your network connection.",
						false);
			}
			// Preselects the stored driver. For example, a stored id of "7" with driver1 id 3 and
			// driver2 id 7 selects position 2.
			if (!AppPreferences.getDriverId(getApplicationContext())
					.equalsIgnoreCase("")) {
				System.out.println("driver1 : " + driver1 + " driver : "
						+ Integer.parseInt(AppPreferences
								.getDriverId(getApplicationContext())));
				if (driver1.getDriverId() == Integer
						.parseInt(AppPreferences
								.getDriverId(getApplicationContext()))) {
					driverNameSpinner.setSelection(1);
				} else if (driver2.getDriverId() == Integer
						.parseInt(AppPreferences
								.getDriverId(getApplicationContext()))) {
					driverNameSpinner.setSelection(2);
				}
			}
			cd = new ConnectionDetector(getApplicationContext());
			// The home logo goes to the map screen only when logged in; otherwise it gets no
			// listener.
			if (AppPreferences.getLoginStatus(getApplicationContext())) {
				actionbarHome = (ImageView) findViewById(R.id.actionbar_logo_image);
				actionbarHome.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent i = new Intent(DriverDetailActivity.this, MapHomeActivity.class);
						startActivity(i);
						finish();
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Draws both the closed spinner and its drop-down rows with the custom_spinner layout. It
	 * inflates a fresh row on every call and reads names from the activity's driverNameList field,
	 * which onCreate also passes to the constructor.
	 */
	public class MyAdapter extends ArrayAdapter<String> {

		public MyAdapter(Context ctx, int txtViewResourceId, List<String> driverNameList) 
		{
			super(ctx, txtViewResourceId, driverNameList);
		}

		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			return getCustomView(position, convertView, parent);
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			return getCustomView(pos, convertView, parent);
		}

		public View getCustomView(int position, View convertView,
				ViewGroup parent) {
			View rowView = getLayoutInflater().inflate(R.layout.custom_spinner, parent,false);
			TextView drivername_text = (TextView) rowView.findViewById(R.id.spinner_driverdetail_name);
			drivername_text.setText(driverNameList.get(position));
			return rowView;
		}
	}

	/**
	 * The options menu appears only when logged in; otherwise the default handling applies.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		if (AppPreferences.getLoginStatus(getApplicationContext())) {
			getMenuInflater().inflate(R.menu.main, menu);
			return true;
		} else {
			return super.onCreateOptionsMenu(menu);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		// Restarts this same activity without extras, so the new instance has a null bundle.
		case R.id.optionsmenu_myaccount:
			Intent intent1 = new Intent(DriverDetailActivity.this,
					DriverDetailActivity.class);
			startActivity(intent1);
			finish();
			return true;
		case R.id.optionsmenu_unbuildamount:
			Intent intent2 = new Intent(DriverDetailActivity.this,
					UnBilledAmountActivity.class);
			startActivity(intent2);
			finish();
			return true;
		case R.id.optionsmenu_remainingapplication:
			Intent intent3 = new Intent(DriverDetailActivity.this,
					RemainintApplicationActivity.class);
			startActivity(intent3);
			finish();
			return true;
		case R.id.optionsmenu_logout:
			// With no current booking id, pending offline bookings are completed and then the
			// driver is logged out; with a booking, OnBookingLogoutTask handles logout instead.
			if (cd.isConnectingToInternet()) {
				if (AppPreferences.getBookingId(getApplicationContext())
						.equalsIgnoreCase("")) {
					// On API 11 and above, both tasks go to the serial executor, so the booking
					// task runs to completion before LogoutTask starts, in submission order.
					if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
					{
						new OfflineCompleteBookingTask(DriverDetailActivity.this,
								true, true).executeOnExecutor(
										AsyncTask.SERIAL_EXECUTOR);
						new LogoutTask(DriverDetailActivity.this,
								DriverDetailActivity.this)
								.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
					} else {
						new OfflineCompleteBookingTask(DriverDetailActivity.this,
								true, true).execute();
						new LogoutTask(DriverDetailActivity.this,
								DriverDetailActivity.this).execute();
					}
				} else {
					if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
						new OnBookingLogoutTask(DriverDetailActivity.this)
						.executeOnExecutor(
								AsyncTask.SERIAL_EXECUTOR);
					} else {
						new OnBookingLogoutTask(DriverDetailActivity.this)
						.execute();
					}
				}
			} else {
				// No connection means nothing is sent; the item is still reported as handled.
				alert.showAlertDialog(DriverDetailActivity.this,
						"Internet Connection Error",
						"Please connect to working Internet connection", false);
			}
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * An empty address shows a prompt to enable location instead of a blank field.
	 */
	public void setAddressText(String address) {
		if (address.equalsIgnoreCase(""))
			this.address.setText("Enable your Location");
		else
			this.address.setText(address);

	}

	@Override
	public void onClick(View v) {
		if (v == actionbarBreakDownImage) {
			Intent intent = new Intent(DriverDetailActivity.this,
					BreakDownActivity.class);
			startActivity(intent);
			finish();
		}
		if (v == actionbarPhotoclickImage) {
			Intent intent = new Intent(DriverDetailActivity.this,
					PhotoClickActivity.class);
			startActivity(intent);
			finish();
		}
		if (v == submitButton) {
			// The placeholder entry blocks login and logout until a real driver is chosen.
			if(!driverNameSpinner.getSelectedItem().toString().equalsIgnoreCase("Choose Name"))
			{
				// Names are matched case-insensitively to store the chosen driver's id as a
				// string; the connection check below runs whichever of the two names matched.
				if (driverNameSpinner.getSelectedItem().toString().equalsIgnoreCase(driver1.getName()))
					AppPreferences.setDriverId(getApplicationContext(),String.valueOf(driver1.getDriverId()));
				else if (driverNameSpinner.getSelectedItem().toString().equalsIgnoreCase(driver2.getName()))
					AppPreferences.setDriverId(getApplicationContext(),String.valueOf(driver2.getDriverId()));
					if (ConnectionDetector.isConnectingToInternet(this)) {
						// If already logged in, submit logs out: offline bookings are completed
						// first, then LogoutTask runs.
						if (AppPreferences.getLoginStatus(getApplicationContext()))
						{
							new OfflineCompleteBookingTask(DriverDetailActivity.this,true, true).execute();
							new LogoutTask(DriverDetailActivity.this,DriverDetailActivity.this).execute();
						}
						else{
							// LoginTask receives the device token, the email address and the phone
							// number, in that order.
							new LoginTask(getApplicationContext()).execute(AppPreferences.getDeviceToken(getApplicationContext()),function.getEmailAddress(getApplicationContext()),function.getPhoneNumber(getApplicationContext(),Context.TELEPHONY_SERVICE));
						}
					} else {
						dm.showAlertDialog(
								DriverDetailActivity.this,
								"ALERT!",
								"Please check your network connection.",
								false);
					}
		   }
		   else
		   {
			   dm.showAlertDialog(DriverDetailActivity.this,"Login!","Please first choose driver name.",false);
		   }
		}

	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,long id) 
	{
		// The cast holds because this listener is registered only on the driver spinner.
		Spinner spinner = (Spinner) parent;
		if (spinner.getId() == R.id.driverdetail_driverinformation_name_detail_texview)
		{
			// The displayed text at the selected position, used to find which driver was picked.
			String item = parent.getItemAtPosition(position).toString();
			if (driver1.getName() == item) 
			{
				driverMobile.setText(driver1.getMobile());
				driverAddress.setText(driver1.getAddress());
			} 
			else if (driver2.getName() == item)
			{
				driverMobile.setText(driver2.getMobile());
				driverAddress.setText(driver2.getAddress());
			}
			// Vehicle mobile and type are refreshed on every selection, including the placeholder.
			vehicalMobileNo.setText(vehicle.getMobileNO());
			type.setText(vehicle.getCategory());
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	/**
	 * networkflag is "false" for failure and "true" for success; any other value does nothing.
	 */
	public void startAnotherActivity(String networkflag) {

		if (networkflag.equalsIgnoreCase("false")) {
			alert.showAlertDialog(DriverDetailActivity.this, "Alert !",
					"Your request can not be completed at this time. Please try again Later.",
					false);

		} else if (networkflag.equalsIgnoreCase("true")) {
			// Fresh login: resets the location-not-sent counter, records the current time and
			// date, opens the map screen and queues PendingNotificationTask.
			if(bundle==null)
			{
				AppPreferences.setLocationNotSendStatus(getApplicationContext(), 0);
				AppPreferences.setLocationNotSendLastTime(getApplicationContext(), new Function().getDateTime());
				AppPreferences.setDate(getApplicationContext(), new Function().getOnlyDate());
				Intent intent = new Intent(DriverDetailActivity.this,MapHomeActivity.class);
				startActivity(intent);
				finish();
				// finish() only schedules teardown, so the task can still be started with this
				// activity as its context.
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
					new PendingNotificationTask(DriverDetailActivity.this).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
				else
					new PendingNotificationTask(DriverDetailActivity.this).execute();
			}
			else
			{
				// Opened with extras, success only confirms the update and stays on this screen.
				dm.showAlertDialog(DriverDetailActivity.this, "Update!", "Your Information Updated Successfully.",false);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back key down is consumed so the back action runs once, on key up.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Routing through onBackPressed shows the quit dialog instead of closing the screen.
			onBackPressed();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		// Back never closes the screen directly; it asks whether to exit the app.
		new Function().showAppQuitAlertDialog(
				"Do you want to exit from app.", DriverDetailActivity.this);
	}

	/**
	 * On "true", finishes this screen and, if it is still alive, the map home screen; any other
	 * value shows a network alert.
	 */
	public void driverLogout(String networkFlag) {

		if (networkFlag.equalsIgnoreCase("true")) {

			finish();
			if (MapHomeActivity.homeActivityInstance != null)
				MapHomeActivity.homeActivityInstance.finish();
		} else {
			dm.showAlertDialog(DriverDetailActivity.this, "ALERT!",
					"Please check your network connection.", false);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the static reference so nothing reaches a destroyed activity through it, unless a
		// newer instance (opened from this one's menu) already holds it.
		if (driverDetailActivityInstance == this)
			driverDetailActivityInstance = null;
	}

}
