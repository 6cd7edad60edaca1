/*
 * Displays the customer note passed in the "notes" intent extra under a custom action bar. The
 * bar's logo opens the map home screen and its breakdown icon opens the breakdown screen, and both
 * finish this one. The options menu opens the account, unbilled-amount and remaining-application
 * screens, or starts logout through background tasks chosen by whether a booking ID is stored. The
 * back key shows an app-quit confirmation instead of closing the screen. A static instance field
 * is set in onCreate and cleared in onDestroy, so other code can reach the live screen.
 */
package com.dalravio.maalgaadi;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalravio.maalgaadi.network.LogoutTask;
import com.dalravio.maalgaadi.network.OfflineCompleteBookingTask;
import com.dalravio.maalgaadi.network.OnBookingLogoutTask;
import com.dalravio.maalgaadi.utils.AppPreferences;
import com.dalravio.maalgaadi.utils.ConnectionDetector;
import com.dalravio.maalgaadi.utils.DialogManager;
import com.dalravio.maalgaadi.utils.Function;

@SuppressLint("NewApi")
public class NotesDriverActivity extends Activity implements OnClickListener {
	private TextView actionbarTitle;
	
	DialogManager alert = new DialogManager();
	Typeface boldTypeFace;
	ImageView actionbarBreakDownImage;
	ImageView actionbarHome;
	ConnectionDetector cd;
	Bundle bundle;
	private TextView customerNotes;
	
	String boldFontPath;
	
	public static NotesDriverActivity notesdriveractivityInstance = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notes_driver);
		boldFontPath = "fonts/font_bold.ttf";
		// The instance is published before the views are set up and stays set until onDestroy.
		notesdriveractivityInstance = NotesDriverActivity.this;
		// -------------------------------------------------------------------
		/** Action bar setting */
		ActionBar bar = getActionBar();
		// DISPLAY_SHOW_CUSTOM alone hides the default title and icon, so only the custom layout
		// shows. The views below are looked up after setCustomView because they come from that
		// layout.
		bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		bar.setCustomView(R.layout.layout_actionbar_home);
		actionbarTitle = (TextView) findViewById(R.id.loadingtruckapp_action_bar_title);
		actionbarHome = (ImageView)findViewById(R.id.actionbar_logo_image);
		actionbarHome.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(NotesDriverActivity.this,MapHomeActivity.class);
				startActivity(i);
				finish();
			}
		});
		// The bold typeface is loaded from assets each time the screen is created, using the fixed
		// path set above.
		boldTypeFace = Typeface.createFromAsset(getAssets(),boldFontPath);
		actionbarTitle.setTypeface(boldTypeFace);
		actionbarBreakDownImage = (ImageView) findViewById(R.id.actionbar_breakdown_image);
		actionbarBreakDownImage.setOnClickListener(this);
		cd = new ConnectionDetector(getApplicationContext());
		
		if(getIntent() != null){
			bundle = getIntent().getExtras();
		}
		
		customerNotes = (TextView)findViewById(R.id.activity_notes_driver_customer_notes_text_value);
		// The screen shows whatever string is stored under "notes". An absent key returns null,
		// which TextView shows as empty text.
		customerNotes.setText(bundle.getString("notes"));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		// When the user is not logged in, this hides the fifth entry of the first menu item's
		// submenu. R.menu.main must therefore put a submenu at index 0 with at least five entries.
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
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Each navigation case starts the target screen and finishes this one, so the note screen
		// is not left on the back stack.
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
			Intent intent3 = new Intent(this, RemainintApplicationActivity.class);
			startActivity(intent3);
			finish();
			return true;
		case R.id.optionsmenu_logout:	
			// Logout needs a connection. Without one, only an error dialog is shown, and the menu
			// event is still reported as handled.
			if(cd.isConnectingToInternet()){
				// An empty stored booking ID selects OfflineCompleteBookingTask followed by
				// LogoutTask, while a non-empty one selects OnBookingLogoutTask alone.
				if(AppPreferences.getBookingId(getApplicationContext()).equalsIgnoreCase("")){
					// From Honeycomb on, both tasks go to SERIAL_EXECUTOR, so LogoutTask starts
					// only after OfflineCompleteBookingTask finishes its background work. On older
					// versions the order depends on that platform's default executor.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						new OfflineCompleteBookingTask(NotesDriverActivity.this,true,true).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
						new LogoutTask(NotesDriverActivity.this,this).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
						} else {
							new OfflineCompleteBookingTask(NotesDriverActivity.this,true,true).execute();
							new LogoutTask(NotesDriverActivity.this,this).execute();
					}
				}else{
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						new OnBookingLogoutTask(NotesDriverActivity.this).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
				} else {
					new OnBookingLogoutTask(NotesDriverActivity.this).execute();
					}
				}
				
			}else{
				alert.showAlertDialog(NotesDriverActivity.this, "Internet Connection Error","Please connect to working Internet connection", false);
			}
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	/**
	 * Callback that takes a flag string. Only "true", in any letter case, finishes this screen and
	 * also the map home screen when its static instance is set. Any other value leaves both open.
	 */
	public void driverLogout(String networkFlag){
		if(networkFlag.equalsIgnoreCase("true")){
			finish();
			if(MapHomeActivity.homeActivityInstance != null){
				MapHomeActivity.homeActivityInstance.finish();
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		// The view is compared by reference. This listener is registered only on the breakdown
		// icon, and the logo has its own anonymous listener.
		if (v == actionbarBreakDownImage) {
			Intent intent = new Intent(this, BreakDownActivity.class);
			startActivity(intent);
			finish();
		}
	}
	
	// ===========================================================
	// Key Event Controlling
	// ===========================================================
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here and handled on key up
		boolean handled = false;
		// Returning true on key-down for BACK stops the framework's own back handling, so the
		// action runs only once, on key-up.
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
			// onBackPressed is called directly, so the quit dialog appears once each time the key
			// is released.
			onBackPressed();
			handled = true;
		} else {
			handled = super.onKeyUp(keyCode, event);
		}
		return handled;
	}

	@Override
	public void onBackPressed() {
		// Back never just finishes this screen. It only shows the quit confirmation with this
		// message.
		Function function = new Function();
		function.showAppQuitAlertDialog("Do you want to exit from app."
				, this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the field keeps it from outliving this activity.
		notesdriveractivityInstance = null;
	}

}
