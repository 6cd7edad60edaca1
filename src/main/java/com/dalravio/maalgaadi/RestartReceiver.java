/*
 * On each broadcast it receives, a logged-in driver gets alarms rescheduled through
 * AlarmManagerBroadcastReceiver and the mobile restart flag set to true. Otherwise only the flag
 * is set to false.
 */
package com.dalravio.maalgaadi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalravio.maalgaadi.database.DataBaseHelper;
import com.dalravio.maalgaadi.utils.AppPreferences;
import com.dalravio.maalgaadi.utils.ConnectionDetector;
import com.dalravio.maalgaadi.utils.Function;

public class RestartReceiver extends BroadcastReceiver {

	Thread thread;
	private static final int MOBILE_RESTART_TIME_OUT = 30 * 1000;
	ConnectionDetector cd;
	AlarmManagerBroadcastReceiver alarm;
	private DataBaseHelper mydb;

	@Override
	public void onReceive(final Context context, Intent intent) {
		System.out.println("~~~~~~~~~~~~~~~~~~~~----------------- mobile  restart receiver callled ---------------------------~~~~~~~~~~~~~~~~~");
		try
		{
			if (AppPreferences.getLoginStatus(context)) 			
			{
				alarm =  new AlarmManagerBroadcastReceiver();
				// A one-time timer is set for 21:00:00 on the date from getOnlyDateWithDess; then
				// the repeating alarm is cancelled and set again. Any exception is printed and
				// skips the remaining steps.
				alarm.setOnetimeTimer(context,100,new Function().getOnlyDateWithDess(),"21:00:00");
				alarm.CancelAlarm(context, 0);
				alarm.SetAlarm(context,false, 0, true);
				AppPreferences.setMobileRestartFlag(context,true);
			}else
			{
				AppPreferences.setMobileRestartFlag(context,false);
			}			
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
