/*
 * Shows a title-less alert screen that reveals a location message, a battery message or both,
 * according to two boolean intent extras, then plays the default notification sound and vibrates
 * for 300 ms. The static instance field is set only for location alerts and is cleared in
 * onDestroy.
 */
package com.dalravio.maalgaadi;

import android.app.Activity;
import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

public class LocationAlertActivity extends Activity {

	public static LocationAlertActivity locationAlertActivityInstance = null;
	Bundle bundle;
	TextView locationStatusText,batteryStatusText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_location_alert);
		
		bundle = getIntent().getExtras();
		locationStatusText = (TextView) findViewById(R.id.activity_location_alert_alert_text_value);
		batteryStatusText = (TextView)findViewById(R.id.activity_location_alert_batterystatuslevel);
		// A missing extra reads as false, so that text keeps the visibility set in the layout.
		if(bundle.getBoolean("locationStatus", false)){
			locationStatusText.setVisibility(View.VISIBLE);
			locationAlertActivityInstance = LocationAlertActivity.this;
		}
		
		if(bundle.getBoolean("batteryStatus", false)){
			batteryStatusText.setVisibility(View.VISIBLE);
		}
		
		try{
			Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
			r.play();

		}catch(Exception e){
			e.printStackTrace();
		}

		Vibrator vb = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		vb.vibrate(300);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the static reference keeps it from pointing at a destroyed activity, so a null
		// check on it means no location alert is showing.
		locationAlertActivityInstance = null;
	}

}
