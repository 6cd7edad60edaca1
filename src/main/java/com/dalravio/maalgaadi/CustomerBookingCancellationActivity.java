/*
 * Handles a customer's cancellation of the current booking. The screen plays a notification sound
 * once. On OK, it clears the stored booking id, marks the driver "free", deletes that booking's
 * rows from four local tables, and sends the user back to MapHomeActivity by finishing whichever
 * known screen is open. Those screens are found through their static instance fields, each of
 * which is null when that screen is not alive. The back key is swallowed, so OK is the only way
 * out.
 */
package com.dalravio.maalgaadi;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalravio.maalgaadi.database.DataBaseHelper;
import com.dalravio.maalgaadi.utils.AppPreferences;

public class CustomerBookingCancellationActivity extends ActionBarActivity implements View.OnClickListener{
	MediaPlayer mMediaPlayer;
	TextView actionbarTitle ;
	Typeface boldTypeFace;
	String boldFontPath;
	ImageView photoClickImage;
	DataBaseHelper db;
	private Button okButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customer_booking_cancellation);
		try{
			mMediaPlayer= new MediaPlayer();  
			// MediaPlayer.create returns an already prepared player and replaces the one built on
			// the line above. If any step fails, the catch only logs it and the screen still
			// shows, without sound.
			mMediaPlayer = MediaPlayer.create(this, R.raw.notification);
			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mMediaPlayer.setLooping(false); // Set looping false
			mMediaPlayer.start(); 
		}catch (Exception e) {
			e.printStackTrace();
		}

		//Initialize textstyle
		boldFontPath = "fonts/font_bold.ttf";
		db = new DataBaseHelper(this);

		okButton = (Button)findViewById(R.id.customerbookingcancellation_ok_button);
		okButton.setOnClickListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();	
		try{			 
			// Playback is stopped and the player released whenever the screen pauses; any failure
			// is only logged.
			mMediaPlayer.stop();
			mMediaPlayer.release();

		}catch(Exception e){
			e.printStackTrace();
		}
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			return true; // Always return true for Consume the Back Event..
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		if(v==okButton){
			try {
				// Any exception from the cancellation is logged and the screen closes.
				customerBookingCancel(this);
			} catch (Exception e) {
				e.printStackTrace();
				finish();
			}
		}
	}

	///////////////////////////////////////////////////////////////////////////  Customer Booking Cancel :-
	public void customerBookingCancel(Context context){
		// The id is parsed before being cleared on the next line. If it is empty or not numeric,
		// parseInt throws, onClick catches it, nothing is cleared and the screen closes.
		int bookingId = Integer.parseInt(AppPreferences.getBookingId(context));
		System.out.println("bookingId is  :-------------- "+bookingId);
		// Preferences are cleared before the local deletes, so the booking id is empty and the
		// status is "free" even if every delete fails.
		AppPreferences.setBookingId(context, "");
		AppPreferences.setDriverLocationStatus(context,"free");
		// Each delete has its own try block, so a failure on one table does not skip the rest. The
		// order is booking short, booking logs, booking, then trip distance.
		try {//for deleting short data from booking short.
			db.deleteBookingShort(bookingId);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		try {//for deleting data from booking logs.
			try {
				db.deleteBookingLogs(bookingId);
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {//for deleting data from booking.
				db.deleteBooking(bookingId);
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {//for deleting data from trip distance.
				db.deleteTripDistance(bookingId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		//////////// Condition to wake up MapHomeActivity :-
		if (MapHomeActivity.homeActivityInstance == null) {
			if (null != UnBilledAmountActivity.unbilledamountActivityInstance) {
				Intent intent = new Intent(UnBilledAmountActivity.unbilledamountActivityInstance, MapHomeActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				UnBilledAmountActivity.unbilledamountActivityInstance.finish();
			}
		}

		if (null != DriverDetailActivity.driverDetailActivityInstance) {
			Intent intent = new Intent(DriverDetailActivity.driverDetailActivityInstance, MapHomeActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			DriverDetailActivity.driverDetailActivityInstance.finish();
		}
		else if (null != PhotoClickActivity.photoclickactivityInstance) {
			Intent i = new Intent(PhotoClickActivity.photoclickactivityInstance,MapHomeActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(i);
			PhotoClickActivity.photoclickactivityInstance.finish();
		}
		//////////// Condition to leave BreakDownActivity :-
		else if (null != BreakDownActivity.breakdownActivityInstance) {
			Intent i = new Intent(BreakDownActivity.breakdownActivityInstance, MapHomeActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(i);
			BreakDownActivity.breakdownActivityInstance.finish();
		}
		//////////// Condition to leave StartBookingScreenActivity :-
		else if (null != StartBookingScreenActivity.startBookingActivityInstance) {
			Intent i = new Intent(StartBookingScreenActivity.startBookingActivityInstance, MapHomeActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(i);
			StartBookingScreenActivity.startBookingActivityInstance.finish();
		}
		else if (null != RemainintApplicationActivity.remainintApplicationActivityInstance) {
			Intent i = new Intent(RemainintApplicationActivity.remainintApplicationActivityInstance, MapHomeActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(i);
			RemainintApplicationActivity.remainintApplicationActivityInstance.finish();
		}

		// The booking screen is finished again after the chain, so it closes even when an earlier
		// branch was taken; this screen then finishes itself.
		if(null != StartBookingScreenActivity.startBookingActivityInstance){
			StartBookingScreenActivity.startBookingActivityInstance.finish();
		}
        this.finish();
	}
}
