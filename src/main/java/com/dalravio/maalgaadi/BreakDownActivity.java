/*
 * Lets a driver report a vehicle breakdown by ticking reasons, sends the joined reason text to the
 * server, and then either ends the session or pauses the current booking until the driver resumes
 * it. The screen's mode comes from shared preferences. With no booking id, only the breakdown
 * button is shown, and a successful report queues offline completion, a location post and a
 * logout. With a booking id, the start/resume button is shown and breakdownstartflag tracks
 * whether a breakdown is in progress. While that flag is false, the home link, photo icon, options
 * menu and back key are all refused with an alert. The callbacks requestComplete and
 * breakdownResumeComplete update preferences and write a BookingLogs row with synchronized status
 * "false"; driverLogout closes the open screens.
 */
package com.dalravio.maalgaadi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalravio.maalgaadi.database.DataBaseHelper;
import com.dalravio.maalgaadi.model.BookingLogs;
import com.dalravio.maalgaadi.network.BreakDownResumeTask;
import com.dalravio.maalgaadi.network.BreakdownServerNotifyTask;
import com.dalravio.maalgaadi.network.LocationTask;
import com.dalravio.maalgaadi.network.LogoutTask;
import com.dalravio.maalgaadi.network.OfflineCompleteBookingTask;
import com.dalravio.maalgaadi.network.OnBookingLogoutTask;
import com.dalravio.maalgaadi.utils.AppPreferences;
import com.dalravio.maalgaadi.utils.ConnectionDetector;
import com.dalravio.maalgaadi.utils.DialogManager;
import com.dalravio.maalgaadi.utils.Function;
import com.dalravio.maalgaadi.utils.FusedLocationService;

@SuppressLint("NewApi")
public class BreakDownActivity extends Activity implements View.OnClickListener{
	/**
	 * Static handle to the live screen so other screens, such as the booking-cancellation screen,
	 * can finish it; onCreate sets it and onDestroy clears it back to null.
	 */
	public static BreakDownActivity breakdownActivityInstance =null;
	ImageView actionbarHome;
	TextView actionbarTitle;
	ImageView actionbarphotoClickImage;
	Typeface boldTypeFace;
	String boldFontPath;
	DataBaseHelper db;
	private CheckBox khaaliIndhanCheckbox;
	private CheckBox engineBreakdownCheckbox;
	private CheckBox tyrebreakdownCheckbox;
	private CheckBox atiriktaCheckbox;
	private EditText kripyayhatypeKare;
	Button breakdownStartResumeButton;
	Button breakdownkareButton;
	ConnectionDetector cd;
	DialogManager alert = new DialogManager();
	/**
	 * True while no breakdown is running. It becomes false when a breakdown is recorded, either in
	 * requestComplete or when restored from preferences in onCreate. It gates every way off this
	 * screen. The resume path does not reset it; breakdownResumeComplete finishes the activity
	 * instead.
	 */
	boolean breakdownstartflag = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_break_down);
		breakdownActivityInstance = this;
		//Initialize textstyle
		boldFontPath = "fonts/font_bold.ttf";

		//database helper object
		db = new DataBaseHelper(getApplicationContext());

		// Swaps in the shared custom action bar layout; the title and logo views looked up below
		// belong to that layout, so this must run before those lookups.
		getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getActionBar().setCustomView(R.layout.layout_actionbar_common);

		//Action bar images and title
		actionbarTitle = (TextView)findViewById(R.id.loadingtruckapp_action_bar_common_title);
		actionbarHome =(ImageView)findViewById(R.id.actionbar_common_logo_image);
		// The logo works as a home link, but only while no breakdown is in progress.
		actionbarHome.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(breakdownstartflag){
					Intent i = new Intent(BreakDownActivity.this,MapHomeActivity.class);
					startActivity(i);
					finish();
				}else{
					alert.showAlertDialog(BreakDownActivity.this, "Alert !", "First Complete your Breakdown.", false);
				}
			}
		});

		actionbarphotoClickImage = (ImageView)findViewById(R.id.actionbar_photo_click_image);
		actionbarphotoClickImage.setOnClickListener(this);

		//Set default font
		boldTypeFace = Typeface.createFromAsset(getAssets(),boldFontPath);
		actionbarTitle.setTypeface(boldTypeFace);

		//Connection detector to check internet connection
		cd = new ConnectionDetector(getApplicationContext());

		//Check box and EditBox
		khaaliIndhanCheckbox = (CheckBox)findViewById(R.id.activity_break_down_khaali_endhan);
		engineBreakdownCheckbox = (CheckBox)findViewById(R.id.activity_break_down_engine_breakdown);
		tyrebreakdownCheckbox = (CheckBox)findViewById(R.id.activity_break_down_tyre_breakdown);
		atiriktaCheckbox =(CheckBox)findViewById(R.id.activity_break_down_atirikta);
		atiriktaCheckbox.setOnClickListener(this);
		kripyayhatypeKare = (EditText)findViewById(R.id.activity_break_down_reason_edittext);
		// The free-text reason field starts disabled; onClick enables it only while
		// atiriktaCheckbox is ticked.
		kripyayhatypeKare.setEnabled(false);

		//Buttons
		breakdownStartResumeButton = (Button)findViewById(R.id.activity_break_down_start_resume_button);
		breakdownStartResumeButton.setOnClickListener(this);

		breakdownkareButton = (Button)findViewById(R.id.activity_break_down_breakdown_kare_button);
		breakdownkareButton.setOnClickListener(this);

		//Without a booking only the breakdown button is shown, otherwise the start/resume button
		if(AppPreferences.getBookingId(getApplicationContext()).equalsIgnoreCase("")){
			breakdownkareButton.setVisibility(View.VISIBLE);
		}else{
			breakdownStartResumeButton.setVisibility(View.VISIBLE);
			// A breakdown already recorded in preferences as "breakdown start" restores the red
			// resume button and the blocking flag, so leaving and reopening the screen keeps the
			// driver locked into the breakdown.
			if(AppPreferences.getDriverLocationStatus(getApplicationContext()).equalsIgnoreCase("breakdown start")){
				breakdownStartResumeButton.setBackgroundResource(R.color.button_background_red_shade);
				breakdownStartResumeButton.setText(R.string.string_activity_break_down_resume_button);
				breakdownstartflag = false;
			}
		}
	}

	/**
	 * Handles the breakdown request result; on success either logs out (no booking) or marks the breakdown as started.
	 * @param networkflag networkflag
	 */
	public void requestComplete(String networkflag){
		// Only "true" or "false" (in any case) are acted on; any other flag value does nothing.
		if(networkflag.equalsIgnoreCase("false")){
			alert.showAlertDialog(BreakDownActivity.this, "Alert !", "Your request can not be completed at this time. Please try again Later.", false );
		}else if(networkflag.equalsIgnoreCase("true")){
			if(AppPreferences.getBookingId(getApplicationContext()).equalsIgnoreCase("")){
				if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB){// honeycomb and above
					// Queued on SERIAL_EXECUTOR so the three tasks run one after another in this
					// order: offline completion, then the location post, then logout.
					// executeOnExecutor does not exist before Honeycomb, so the older branch falls
					// back to plain execute().
					new OfflineCompleteBookingTask(this).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
					new LocationTask(this,db).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, "","","true");
					new LogoutTask(this,this).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
				}else{// below honeycomb
					new OfflineCompleteBookingTask(this).execute();
					new LocationTask(this,db).execute("","","true");
					new LogoutTask(this,this).execute();
				}
			}else{
				// Saves the status in force before the breakdown so breakdownResumeComplete can
				// restore it; it must be read before the next line overwrites it with "breakdown
				// start".
				String statusBeforeBreakdown = AppPreferences.getDriverLocationStatus(getApplicationContext());
				AppPreferences.setBreakdownLastLocationStatus(getApplicationContext(), statusBeforeBreakdown);
				AppPreferences.setDriverLocationStatus(getApplicationContext(),"breakdown start");
				AppPreferences.setBookingStatusDateTime(getApplicationContext(),new Function().getDateTime());
				breakdownStartResumeButton.setBackgroundResource(R.color.button_background_red_shade);
				breakdownStartResumeButton.setText(R.string.string_activity_break_down_resume_button);
				breakdownstartflag = false;
				// Booking, driver and vehicle ids are parsed with Integer.parseInt. A non-numeric
				// stored value throws here, after the preferences and the button have already been
				// switched to the breakdown state.
				BookingLogs bookinglogs = new BookingLogs();
				bookinglogs.setBookingId(Integer.parseInt(AppPreferences.getBookingId(getApplicationContext())));
				bookinglogs.setDriverId(Integer.parseInt(AppPreferences.getDriverId(getApplicationContext())));
				bookinglogs.setVehicleId(Integer.parseInt(AppPreferences.getVehicleId(getApplicationContext())));
				bookinglogs.setCurrentLatitude(AppPreferences.getLatutude(getApplicationContext()));
				bookinglogs.setCurrentLongitude(AppPreferences.getLongitude(getApplicationContext()));
				bookinglogs.setDateTime(AppPreferences.getBookingStatusDateTime(getApplicationContext()));
				bookinglogs.setStatus(AppPreferences.getDriverLocationStatus(getApplicationContext()));
				bookinglogs.setSynchronizedStatus("false");
				db.insertOrUpdateBookingLogs(bookinglogs);
			}
		}
	}

	/**
	 * Method to show Alert Dialog
	 *  
	 * @param context which is getting passed
	 * @param title to show Title
	 * @param message to show massage 
	 * @param status to check dialog is for successful or Unsuccessful
	 */
	@SuppressWarnings("deprecation")
	private void showAlertDialog(Context context, String title, String message,final Boolean status) {
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.setTitle(title);
		alertDialog.setMessage(message);
		//Create Button of Ok
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if(status){//to check if intent needs to be called
					Intent intent = new Intent(BreakDownActivity.this,MapHomeActivity.class);
					startActivity(intent);
					finish();
				}
			}
		});

		//call Dialog
		try{
			alertDialog.show();
		}catch(Exception e){

		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		// When the driver is not logged in, hides the fifth entry (index 4) of the first item's
		// submenu. This relies on the item order in R.menu.main.
		if(!AppPreferences.getLoginStatus(getApplicationContext())){
			MenuItem item=menu.getItem(0);        
			SubMenu root = item.getSubMenu();
			root.getItem(4).setVisible(false);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		if(breakdownstartflag){//If break down is not started then only proceed.
			switch (item.getItemId()) {
			case R.id.optionsmenu_myaccount:
				Intent intentDriverDetail=new Intent(BreakDownActivity.this,DriverDetailActivity.class);
				startActivity(intentDriverDetail);
				finish();
				return true;
			case R.id.optionsmenu_unbuildamount:
				Intent intentUnbilled=new Intent(BreakDownActivity.this,UnBilledAmountActivity.class);
				startActivity(intentUnbilled);
				finish();
				return true;
			case R.id.optionsmenu_remainingapplication:
				Intent intentPending=new Intent(BreakDownActivity.this,RemainintApplicationActivity.class);
				startActivity(intentPending);
				finish();
				return true;
			case R.id.optionsmenu_logout:
				// Logout needs connectivity. Without a booking, an offline completion task and a
				// logout task are queued serially. With a booking, a single on-booking logout task
				// runs instead.
				if(cd.isConnectingToInternet()){
					if(AppPreferences.getBookingId(getApplicationContext()).equalsIgnoreCase("")){
						if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB){// honeycomb and above
							new OfflineCompleteBookingTask(this,true,true).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
							new LogoutTask(this,this).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
						}else{// below honeycomb
							new OfflineCompleteBookingTask(this,true,true).execute();
							new LogoutTask(this,this).execute();
						}
					}else{
						if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB){// honeycomb and above
							new OnBookingLogoutTask(this).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
						}else{// below honeycomb
							new OnBookingLogoutTask(this).execute();
						}
					}
				}else
					alert.showAlertDialog(this, "Internet Connection Error", "Please connect to working Internet connection", false);
				return true;

			default:
				return super.onOptionsItemSelected(item);
			}
		}else{

			// During a breakdown, every menu item is refused with an alert and the result is left
			// to the superclass default.
			alert.showAlertDialog(this, "Alert !", "First Complete your Breakdown.", false);

			return super.onOptionsItemSelected(item);
		}
	}

	/***
	 * Method to Finish all screen which has started using Intent startactivity of it
	 * @param networkFlag to check strong internet connection
	 * if network flag is true, it Start booking screen is not null then finish it
	 * finish breakdown Screen,finish maphome screen
	 */
	public void driverLogout(String networkFlag) {
		// Acts only on "true" (in any case). It finishes the booking screen, then this screen,
		// then the home screen through their static handles, and skips any handle that is null.
		if(networkFlag.equalsIgnoreCase("true")){
			//Close all previous activity
			if(StartBookingScreenActivity.startBookingActivityInstance!=null){
				StartBookingScreenActivity.startBookingActivityInstance.finish();
			}
			finish();
			if(MapHomeActivity.homeActivityInstance !=null){
				MapHomeActivity.homeActivityInstance.finish();
			}
		}
	}

	@Override
	public void onClick(View v) {
		// These are separate ifs, but each compares v with a different view, so at most one branch
		// runs per click.
		if(v == atiriktaCheckbox){
			if( ((CheckBox)v).isChecked()){//if checbox is checked
				kripyayhatypeKare.setEnabled(true);
			}else{//if checkbox is nor checked
				kripyayhatypeKare.setEnabled(false);
			}
		}

		if(actionbarphotoClickImage == v){
			if(breakdownstartflag){//If break down is not started then only proceed.
				Intent intent=new Intent(BreakDownActivity.this, PhotoClickActivity.class);
				startActivity(intent);
				finish();
			}else{
				alert.showAlertDialog(this, "Alert !", "First Complete your Breakdown.", false);
			}
		}

		if(v == breakdownStartResumeButton ){//if breakdown start/resume button clicked
			if(breakdownstartflag){//if breakdown is not started yet then proceed
				if(cd.isConnectingToInternet()){
					if(atiriktaCheckbox.isChecked()){//if atiriktat checkbox is checked
						if(kripyayhatypeKare.getText().length()==0 ){//if 'kripyayha type kare' textbox is empty
							kripyayhatypeKare.setError("Field cannot be left blank.");
						}else{
							// Joins the ticked options in a fixed order, adding ", " only when an
							// earlier option was appended. Example: the first option unticked,
							// engine and tyre ticked, and extra text "brake" gives "engine
							// breakdown, tyre breakdown, brake".
							StringBuilder reason = new StringBuilder();
							if(khaaliIndhanCheckbox.isChecked()){
								reason.append("khaali Indhan");
							}

							if(engineBreakdownCheckbox.isChecked()){
								if(khaaliIndhanCheckbox.isChecked()){
									reason.append(", engine breakdown");
								}else{
									reason.append("engine breakdown");
								}
							}

							if(tyrebreakdownCheckbox.isChecked()){
								if(khaaliIndhanCheckbox.isChecked() || engineBreakdownCheckbox.isChecked() ){
									reason.append(", tyre breakdown");
								}else{
									reason.append("tyre breakdown");
								}
							}

							if(atiriktaCheckbox.isChecked()){
								if(khaaliIndhanCheckbox.isChecked() || engineBreakdownCheckbox.isChecked() || tyrebreakdownCheckbox.isChecked()){
									reason.append(", "+kripyayhatypeKare.getText().toString());

								}else{
									reason.append(kripyayhatypeKare.getText().toString());
								}
							}

							if(reason.length() != 0){//to check if reason value is not empty
								new BreakdownServerNotifyTask(this).execute(reason.toString());
							}else{
								alert.showAlertDialog(this, "Alert ! ", "Please choose at least one option", false);
							}
						}
					}else{//if atiriktat checkbox is not checked
						// Here only the three fixed options can contribute. For example, ticking
						// only tyre gives "tyre breakdown", and ticking none leaves the reason
						// empty, which triggers the "choose at least one option" alert.
						StringBuilder reason = new StringBuilder();

						if(khaaliIndhanCheckbox.isChecked()){
							reason.append("khaali Indhan");
						}

						if(engineBreakdownCheckbox.isChecked()){
							if(khaaliIndhanCheckbox.isChecked()){
								reason.append(", engine breakdown");
							}else{
								reason.append("engine breakdown");
							}
						}

						if(tyrebreakdownCheckbox.isChecked()){
							if(khaaliIndhanCheckbox.isChecked() || engineBreakdownCheckbox.isChecked() ){
								reason.append(", tyre breakdown");
							}else{
								reason.append("tyre breakdown");
							}
						}

						if(atiriktaCheckbox.isChecked()){
							if(khaaliIndhanCheckbox.isChecked() || engineBreakdownCheckbox.isChecked() || tyrebreakdownCheckbox.isChecked()){
								reason.append(", "+kripyayhatypeKare.getText().toString());

							}else{
								reason.append(kripyayhatypeKare.getText().toString());
							}
						}
						if(reason.length() != 0){
							new BreakdownServerNotifyTask(this).execute(reason.toString());
						}else{
							alert.showAlertDialog(this, "Alert ! ", "Please choose at least one option", false);
						}
					}
				}else{
					alert.showAlertDialog(this, "Internet Connection Error", "Please connect to working Internet connection", false);
				}
			}else{
				// Once a breakdown is running, the same button resumes it; the resume task is
				// built with the application context rather than this activity.
				if(cd.isConnectingToInternet()){
					new BreakDownResumeTask(getApplicationContext()).execute();
				}else{
					alert.showAlertDialog(this, "Internet Connection Error", "Please connect to working Internet connection", false);
				}
			}
		}

		// This button is shown only when there is no booking. It repeats the start path's
		// validation and reason joining, but with no breakdownstartflag check.
		if(v == breakdownkareButton ){//if breakdown kare button is Clicked
			if(cd.isConnectingToInternet()){
				if(atiriktaCheckbox.isChecked()){//if atiriktat checkbox is checked
					if(kripyayhatypeKare.getText().length()==0 ){//if 'kripyayha type kare' textbox is empty
						kripyayhatypeKare.setError("Field cannot be left blank.");
					}else{
						StringBuilder reason = new StringBuilder();
						if(khaaliIndhanCheckbox.isChecked()){
							reason.append("khaali Indhan");
						}

						if(engineBreakdownCheckbox.isChecked()){
							if(khaaliIndhanCheckbox.isChecked()){
								reason.append(", engine breakdown");
							}else{
								reason.append("engine breakdown");
							}
						}

						if(tyrebreakdownCheckbox.isChecked()){
							if(khaaliIndhanCheckbox.isChecked() || engineBreakdownCheckbox.isChecked() ){
								reason.append(", tyre breakdown");
							}else{
								reason.append("tyre breakdown");
							}
						}

						if(atiriktaCheckbox.isChecked()){
							if(khaaliIndhanCheckbox.isChecked() || engineBreakdownCheckbox.isChecked() || tyrebreakdownCheckbox.isChecked()){
								reason.append(", "+kripyayhatypeKare.getText().toString());

							}else{
								reason.append(kripyayhatypeKare.getText().toString());
							}
						}
						if(reason.length() != 0){
							new BreakdownServerNotifyTask(this).execute(reason.toString());
						}else{
							alert.showAlertDialog(this, "Alert ! ", "Please choose at least one option", false);
						}
					}
				}else{//if atiriktat checkbox is not checked
					StringBuilder reason = new StringBuilder();

					if(khaaliIndhanCheckbox.isChecked()){
						reason.append("khaali Indhan");
					}

					if(engineBreakdownCheckbox.isChecked()){
						if(khaaliIndhanCheckbox.isChecked()){
							reason.append(", engine breakdown");
						}else{
							reason.append("engine breakdown");
						}
					}

					if(tyrebreakdownCheckbox.isChecked()){
						if(khaaliIndhanCheckbox.isChecked() || engineBreakdownCheckbox.isChecked() ){
							reason.append(", tyre breakdown");
						}else{
							reason.append("tyre breakdown");
						}
					}

					if(atiriktaCheckbox.isChecked()){
						if(khaaliIndhanCheckbox.isChecked() || engineBreakdownCheckbox.isChecked() || tyrebreakdownCheckbox.isChecked()){
							reason.append(", "+kripyayhatypeKare.getText().toString());

						}else{
							reason.append(kripyayhatypeKare.getText().toString());
						}
					}
					if(reason.length() != 0){
						new BreakdownServerNotifyTask(this).execute(reason.toString());
					}else{
						alert.showAlertDialog(this, "Alert ! ", "Please choose at least one option", false);
					}
				}
			}else{
				alert.showAlertDialog(this, "Internet Connection Error", "Please connect to working Internet connection", false);
			}
		}
	}

	/**
	 * Method to Stop key down event
	 */
	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event ) {
		// Back is consumed on key-down so that only onKeyUp acts on it.
		if( keyCode == KeyEvent.KEYCODE_BACK ) return true;
		if( keyCode == KeyEvent.KEYCODE_HOME ) return false;
		return super.onKeyDown( keyCode, event );
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Releasing back shows the quit prompt when no breakdown is running, or an alert during a
		// breakdown; either way the event is consumed.
		if( keyCode == KeyEvent.KEYCODE_BACK ) {
			if(breakdownstartflag){
				onBackPressed();  
			}else{
				alert.showAlertDialog(this, "Alert !", "First Complete your Breakdown.", false);
			}
			return true;
		} else {
			return super.onKeyUp( keyCode, event );
		}
	}

	@Override
	public void onBackPressed() {
		// Back offers to quit the app through Function's dialog instead of returning to the
		// previous screen.
		Function f=new Function();
		f.showAppQuitAlertDialog("Do you want to exit from app.", this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		breakdownActivityInstance = null;
	}

	/**Method to Resume Booking
	 * set Driver Location Status to Last Location Status of driver
	 * get Booking Status date Time from Function class
	 * Create new Booklogs data model class and set all values to it
	 * insert Booking Log in database with condition as false
	 * finish activity
	 */
	public void breakdownResumeComplete() {
		// Restores the status saved in requestComplete and stamps a fresh time. The log row below
		// therefore records the restored status, not "breakdown start".
		AppPreferences.setDriverLocationStatus(getApplicationContext(), AppPreferences.getBreakdownLastLocationStatus(getApplicationContext()));
		AppPreferences.setBookingStatusDateTime(getApplicationContext(),new Function().getDateTime());
		BookingLogs bookinglogs = new BookingLogs();
		bookinglogs.setBookingId(Integer.parseInt(AppPreferences.getBookingId(getApplicationContext())));
		bookinglogs.setDriverId(Integer.parseInt(AppPreferences.getDriverId(getApplicationContext())));
		bookinglogs.setVehicleId(Integer.parseInt(AppPreferences.getVehicleId(getApplicationContext())));
		bookinglogs.setCurrentLatitude(AppPreferences.getLatutude(getApplicationContext()));
		bookinglogs.setCurrentLongitude(AppPreferences.getLongitude(getApplicationContext()));
		bookinglogs.setDateTime(AppPreferences.getBookingStatusDateTime(getApplicationContext()));
		bookinglogs.setStatus(AppPreferences.getDriverLocationStatus(getApplicationContext()));
		bookinglogs.setSynchronizedStatus("false");
		db.insertOrUpdateBookingLogs(bookinglogs);
		finish();
		// Zeroes FusedLocationService's static last-listener coordinates after the screen has been
		// finished.
		FusedLocationService.lastlistenerlat = 0.0;
		FusedLocationService.lastlistenerlong = 0.0;
	}

}
