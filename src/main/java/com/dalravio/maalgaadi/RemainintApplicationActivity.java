/*
 * Shows the driver's remaining bookings from the local database through
 * RemainingApplicationListLazyAdapter. onCreate plays a notification sound when started with the
 * "notification" extra, sets up a custom action bar and loads the first list. onResume reloads the
 * same query and hands the result to the adapter. The options menu moves to other screens or logs
 * out, picking the logout tasks by whether a booking id is saved. A static field exposes the live
 * instance, and the back key is turned into an exit prompt.
 */
package com.dalravio.maalgaadi;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalravio.maalgaadi.database.DataBaseHelper;
import com.dalravio.maalgaadi.model.Booking;
import com.dalravio.maalgaadi.network.LogoutTask;
import com.dalravio.maalgaadi.network.OfflineCompleteBookingTask;
import com.dalravio.maalgaadi.network.OnBookingLogoutTask;
import com.dalravio.maalgaadi.utils.AppPreferences;
import com.dalravio.maalgaadi.utils.ConnectionDetector;
import com.dalravio.maalgaadi.utils.DialogManager;
import com.dalravio.maalgaadi.utils.Function;

import java.util.ArrayList;
import java.util.List;

public class RemainintApplicationActivity extends Activity {
	RemainingApplicationListLazyAdapter adapter;
	ListView list;
	DialogManager alert = new DialogManager();
	ConnectionDetector cd;
	List<Booking> bookingList;
	DataBaseHelper db;
	String boldFontPath;
	Typeface boldTypeFace;
	TextView actionbarTitle;
	ImageView actionbarHome, actionbarphotoClickImage, actionbarbreakdownImage;
	/**
	 * Set in onCreate and cleared in onDestroy only if it still points to this instance, so a
	 * stale instance being destroyed does not clear a newer one.
	 */
	public static RemainintApplicationActivity remainintApplicationActivityInstance = null;
	MediaPlayer mMediaPlayer;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_remainint_application);
		
		Bundle b= getIntent().getExtras();
		if(b!= null){		
			boolean alarm = b.getBoolean("notification",false);
			if(alarm){
				try
				{
					mMediaPlayer= new MediaPlayer();
					// MediaPlayer.create returns an already prepared player, so start can follow
					// directly. Any exception is printed and the screen carries on without sound.
					mMediaPlayer=MediaPlayer.create(this, R.raw.notification);
					mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
					mMediaPlayer.setLooping(false);
					mMediaPlayer.start();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
		
		remainintApplicationActivityInstance = this;
		boldFontPath = "fonts/font_bold.ttf";
		db = new DataBaseHelper(getApplicationContext());
		// Must run before the findViewById calls below, which look up views from this custom
		// action bar layout.
		getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getActionBar().setCustomView(R.layout.layout_actionbar_home);
		actionbarTitle = (TextView) findViewById(R.id.loadingtruckapp_action_bar_title);
		actionbarHome = (ImageView) findViewById(R.id.actionbar_logo_image);
		actionbarHome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(RemainintApplicationActivity.this,
						MapHomeActivity.class);
				startActivity(i);
				finish();
				}
		});

		actionbarbreakdownImage = (ImageView) findViewById(R.id.actionbar_breakdown_image);
		// Hidden on this screen; their listeners are still set, so showing them elsewhere would
		// make them work.
		actionbarbreakdownImage.setVisibility(View.GONE);
		actionbarbreakdownImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RemainintApplicationActivity.this,
						BreakDownActivity.class);
				startActivity(intent);
				finish();
			}
		});

		actionbarphotoClickImage = (ImageView) findViewById(R.id.actionbar_photo_click_image);
		actionbarphotoClickImage.setVisibility(View.GONE);
		actionbarphotoClickImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RemainintApplicationActivity.this,
						PhotoClickActivity.class);
				startActivity(intent);
				finish();
			}
		});

		boldTypeFace = Typeface.createFromAsset(getAssets(), boldFontPath);
		actionbarTitle.setTypeface(boldTypeFace);

		// Uses the same arguments as showLatestDataOfList, so the two queries must be changed
		// together.
		bookingList = db
				.getRemainingBookingList(getApplicationContext(), 16, 0);
		System.out.println("booking list is :----- " + bookingList.size());
		list = (ListView) findViewById(R.id.remaining_application_avedanlist);
		// The adapter gets this activity so its buttons can start screens and finish this one.
		adapter = new RemainingApplicationListLazyAdapter(this, bookingList, db);
		list.setAdapter(adapter);

		cd = new ConnectionDetector(getApplicationContext());

	}

	/**
	 * onResume also runs right after onCreate, so the list is queried a second time on first
	 * display.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		showLatestDataOfList();
	}

	/**
	 * Rereads the bookings and passes them to the adapter; a null result is replaced with an empty
	 * list before the adapter sees it.
	 */
	public void showLatestDataOfList() {
		bookingList.clear();
		bookingList = db
				.getRemainingBookingList(getApplicationContext(), 16, 0);
		System.out.println("booking list from onresume is :----- "
				+ bookingList.size());
		if (bookingList != null) {

		} else {
			bookingList = new ArrayList<Booking>();
		}
		adapter.updateResults(bookingList);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		MenuItem mItem = menu.getItem(0);
		// For a logged-out driver, hides the fifth entry of the first item's submenu.
		if (!AppPreferences.getLoginStatus(getApplicationContext())) {
			mItem.getSubMenu().getItem(4).setVisible(false);
		}
		return true;
	}

	@SuppressLint("NewApi")
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {

		case R.id.optionsmenu_myaccount:
			Intent intent1 = new Intent(RemainintApplicationActivity.this,
					DriverDetailActivity.class);
			startActivity(intent1);
			finish();
			return true;
		case R.id.optionsmenu_unbuildamount:
			Intent intent2 = new Intent(RemainintApplicationActivity.this,
					UnBilledAmountActivity.class);
			startActivity(intent2);
			finish();
			return true;
		case R.id.optionsmenu_remainingapplication:
			Intent intent3 = new Intent(RemainintApplicationActivity.this,
					RemainintApplicationActivity.class);
			startActivity(intent3);
			finish();
			return true;

		case R.id.optionsmenu_logout:
			// Logout needs a connection. With no saved booking id, the offline completion task
			// runs and then the logout task. On Honeycomb and later, SERIAL_EXECUTOR runs them one
			// after the other in that order. With a saved booking id, only OnBookingLogoutTask
			// runs.
			if (cd.isConnectingToInternet()) {

				if (AppPreferences.getBookingId(getApplicationContext())
						.equalsIgnoreCase("")) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						new OfflineCompleteBookingTask(
								RemainintApplicationActivity.this, true, true)
								.executeOnExecutor(
										AsyncTask.SERIAL_EXECUTOR);
						new LogoutTask(RemainintApplicationActivity.this,
								RemainintApplicationActivity.this)
								.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
					} else {
						new OfflineCompleteBookingTask(
								RemainintApplicationActivity.this, true, true)
								.execute();
						new LogoutTask(RemainintApplicationActivity.this,
								RemainintApplicationActivity.this)
								.execute();
					}

				} else {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						new OnBookingLogoutTask(RemainintApplicationActivity.this)
								.executeOnExecutor(
										AsyncTask.SERIAL_EXECUTOR);
					} else {
						new OnBookingLogoutTask(RemainintApplicationActivity.this)
								.execute();
					}
				}
			} else {
				alert.showAlertDialog(
						RemainintApplicationActivity.this,
						"Internet Connection Error",
						"Please connect to working Internet connection", false);
			}
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Only a flag equal to "true" in any case closes this screen and, if it is still alive, the
	 * home screen; any other value does nothing.
	 */
	public void driverLogout(String flag) {
		if (flag.equalsIgnoreCase("true")) {
			finish();
			if (MapHomeActivity.homeActivityInstance != null) {
				MapHomeActivity.homeActivityInstance.finish();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back press is consumed on key down so it is handled once, on key up, where
		// onBackPressed shows the exit prompt instead of closing the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;

		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
			return true;
		} else {
			return super.onKeyUp(keyCode, event);
		}
	}

	@Override
	public void onBackPressed() {
		new Function().showAppQuitAlertDialog(
				"Do you want to exit from app.",
				RemainintApplicationActivity.this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try
		{
			// stop and release free the player's resources; the catch keeps a failure here from
			// breaking the rest of onDestroy.
			if(mMediaPlayer!=null){
				mMediaPlayer.stop();
				mMediaPlayer.release();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		if (remainintApplicationActivityInstance == this)
			remainintApplicationActivityInstance = null;
	}

}
