/*
 * Handles this app's alarm broadcasts and schedules them. A broadcast flagged one-time calls
 * Function.autoLogout. Any other broadcast runs a tick: it sends the saved coordinates through
 * LocationTask when online, or stores them in the database when offline and counts repeated
 * offline ticks. It also shows LocationAlertActivity for long offline runs or low battery, and
 * retries accepting a pending booking. The scheduling methods build the broadcast intents, and all
 * state between ticks lives in AppPreferences.
 */
package com.dalravio.maalgaadi;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.PowerManager;

import com.dalravio.maalgaadi.database.DataBaseHelper;
import com.dalravio.maalgaadi.model.Location;
import com.dalravio.maalgaadi.network.BookingAcceptTaskNew;
import com.dalravio.maalgaadi.network.LocationTask;
import com.dalravio.maalgaadi.utils.AppPreferences;
import com.dalravio.maalgaadi.utils.ConnectionDetector;
import com.dalravio.maalgaadi.utils.DialogManager;
import com.dalravio.maalgaadi.utils.Function;

import java.util.Calendar;

public class AlarmManagerBroadcastReceiver extends BroadcastReceiver {

	/**
	 * Extra keys read back in onReceive; ONE_TIME picks the one-time branch and is missing or
	 * false for repeating alarms.
	 */
	public static final String LOCATION_TASK="locationtask";
	public static final String ONE_TIME = "onetime";
	/**
	 * Recreated on every onReceive and handed to the location, logout and insert calls.
	 */
	private DataBaseHelper db;
	DialogManager dm;
	@Override
	public void onReceive(Context context, Intent intent) {
		// The partial wake lock keeps the CPU running while the tick does its work; it is released
		// at the end of onReceive.
		PowerManager pm = (PowerManager) context
				.getSystemService(Context.POWER_SERVICE);
		PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
				"YOUR TAG");
		wl.acquire();

		Bundle extras = intent.getExtras();
		StringBuilder msgStr = new StringBuilder();
		db=new DataBaseHelper(context);
		// (1) one time
		if (extras != null && extras.getBoolean(ONE_TIME, false))
		{
			msgStr.append("One time Timer : ");
			System.out.println("----%%%%%%%%%%%%%------- one time timer called --------------------------------------------------------");
			Function.autoLogout(context,db);
		}
		else
		{
			System.out.println("----%%%%%%%%%%%%%------- Repeat time timer called -------------------------------------------------- location task :  --"+extras.getBoolean(LOCATION_TASK)+" connection :"+ConnectionDetector.isConnectingToInternet(context));
			// Seeds the offline timer the first time, so the time difference below always has a
			// start value.
			if(AppPreferences.getLocationNotSendLastTime(context).equalsIgnoreCase(""))
			{
				AppPreferences.setLocationNotSendLastTime(context,new Function().getDateTime());
			}
			msgStr.append("repeat timer : ");
			// Status 3 means three offline ticks in a row each came soon after the previous one;
			// the alert is shown once and the counter is reset.
			if(AppPreferences.getLocationNotSendStatus(context)==3  && AppPreferences.getLoginStatus(context))
			{
				try
				{
					Intent locationalertIntent = new Intent(context, LocationAlertActivity.class);
					locationalertIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);  
					locationalertIntent.putExtra("locationStatus",true);
					context.startActivity(locationalertIntent);
				}catch (Exception e) {
					e.printStackTrace();
				}
				AppPreferences.setLocationNotSendStatus(context,0);
			}
			// Set before either path; the offline path clears it after queuing, while the online
			// path leaves it set.
			AppPreferences.setLocationCallFromAlarmManager(context,true);
			if(ConnectionDetector.isConnectingToInternet(context))
			{
				// send location update 
				new LocationTask(context, db).execute(AppPreferences.getLatutude(context), AppPreferences.getLongitude(context),"false");
			}
			else
			{
				// store this usfull data in database to send it when internet becomes on
				Location beanLocation=new Location();
				beanLocation.setLatitute(AppPreferences.getLatutude(context));
				beanLocation.setLongitude(AppPreferences.getLongitude(context));
				// Ids are parsed only when a value is stored, because Integer.parseInt throws on
				// text with no digits; unset ids keep the bean's default.
				if(!AppPreferences.getDriverId(context).equalsIgnoreCase(""))
					beanLocation.setDriverId(Integer.parseInt(AppPreferences.getDriverId(context)));
				if(!AppPreferences.getBookingId(context).equalsIgnoreCase(""))
					beanLocation.setBookingId(Integer.parseInt(AppPreferences.getBookingId(context)));
				if(!AppPreferences.getVehicleId(context).equalsIgnoreCase(""))
					beanLocation.setVehicleId(Integer.parseInt(AppPreferences.getVehicleId(context)));
				beanLocation.setStatus(AppPreferences.getDriverLocationStatus(context));
				beanLocation.setAddedON(new Function().getDateTime());
				beanLocation.setAddedONTo("");
				beanLocation.setSpeed(AppPreferences.getBookingSpeed(context));
				beanLocation.setBatteryStatus(""+new Function().getBatteryLevel(context));
				boolean gpsStatus=false;
				try{
					LocationManager service = (LocationManager) context.getSystemService(context.LOCATION_SERVICE);
					gpsStatus =  service.isProviderEnabled(LocationManager.GPS_PROVIDER);
				}catch(Exception e){
					e.printStackTrace();
				}
				beanLocation.setGpsStatus(""+gpsStatus);
				// Queued rows keep the fix time in addedON so they can be sent later with their
				// original timestamps.
				db.insertLocation(beanLocation);
				// Compares the last recorded offline time with now, in whatever unit
				// Function.timeDifference returns. Below 5 the status climbs one step per offline
				// tick: 0 to 1, 1 to 2, 2 to 3. At 3 no branch changes it. A gap of 5 or more
				// resets it to 0. For example, three quick offline ticks starting from 0 reach 3,
				// and the next logged-in tick shows the alert.
				String timedifference=new Function().timeDifference(AppPreferences.getLocationNotSendLastTime(context),new Function().getDateTime());
				if(timedifference!=null && timedifference !="")
				{
					if(Integer.parseInt(timedifference)<5)
					{
						if(AppPreferences.getLocationNotSendStatus(context)==0)
						{
							AppPreferences.setLocationNotSendStatus(context,1);
							AppPreferences.setLocationNotSendLastTime(context,new Function().getDateTime());
						}
						else if(AppPreferences.getLocationNotSendStatus(context)==1)
						{
							AppPreferences.setLocationNotSendStatus(context,2);
							AppPreferences.setLocationNotSendLastTime(context,new Function().getDateTime());
						}
						else if(AppPreferences.getLocationNotSendStatus(context)==2)
						{
							AppPreferences.setLocationNotSendStatus(context,3);
							AppPreferences.setLocationNotSendLastTime(context,new Function().getDateTime());
						}
					}
					else
					{
						AppPreferences.setLocationNotSendStatus(context,0);
						AppPreferences.setLocationNotSendLastTime(context,new Function().getDateTime());
					}
				}
				AppPreferences.setLocationCallFromAlarmManager(context,false);
			}
			if(AppPreferences.getLoginStatus(context))
			{
				// The flag makes the low-battery alert fire once for each drop below 20. At 25 the
				// flag becomes true. A tick at 18 shows the alert and clears the flag, and later
				// ticks at 18 stay silent until the level rises above 20. At exactly 20 there is
				// no alert and the flag is cleared.
				if(new Function().getBatteryLevel(context)<20 && AppPreferences.getBatteryStatusFlag(context))
				{
					try
					{
						Intent locationalertIntent = new Intent(context, LocationAlertActivity.class);
						locationalertIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);  
						locationalertIntent.putExtra("batteryStatus",true);
						context.startActivity(locationalertIntent);
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
				if(new Function().getBatteryLevel(context)>20)
				{
					AppPreferences.setBatteryStatusFlag(context,true);
				}
				else
					AppPreferences.setBatteryStatusFlag(context,false);
			}
			// Runs on every repeating tick until the booking is marked accepted, so acceptance is
			// retried while it stays pending.
			if(AppPreferences.getPendingBookingStatus(context) && !AppPreferences.getBookingAcceptStatus(context))  // is booking came first time and accept status is false
			{
				new BookingAcceptTaskNew(context).execute(""+AppPreferences.getBookingId(context));
			}
		}
		wl.release();
	}

	/**
	 * uniqueId is the PendingIntent request code. Calling again with the same id and
	 * FLAG_UPDATE_CURRENT reuses that PendingIntent with new extras, and the AlarmManager call
	 * replaces its schedule.
	 */
	public void SetAlarm(Context context,boolean isBooking,int uniqueId,Boolean locationTask) {
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		Intent i = new Intent(context, AlarmManagerBroadcastReceiver.class);
		i.putExtra(ONE_TIME, Boolean.FALSE);
		i.putExtra(LOCATION_TASK, locationTask);
		PendingIntent pi = PendingIntent.getBroadcast(context, uniqueId, i, PendingIntent.FLAG_UPDATE_CURRENT);
		if(locationTask)
		{
			// The first broadcast is due at once, then every 30000 ms during a booking or 60000 ms
			// otherwise.
			if(isBooking)
				am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 30*1000, pi);
			else
				am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 60*1000, pi);
		}
		else
		{
			// Only the hour is changed, so the minute, second and date come from now; a start time
			// already passed today fires right away before repeating daily.
			Calendar calendar =Calendar.getInstance();
		    calendar.set(Calendar.HOUR_OF_DAY, 21);
		    System.out.println(" --------------------------date : "+calendar.get(Calendar.DATE)+" hour : "+calendar.get(Calendar.HOUR_OF_DAY));
			am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pi); // daily at 21:00
		}
	}

	/**
	 * PendingIntent matching ignores extras, so this cancels whichever repeating or one-time alarm
	 * was registered with the same request code.
	 */
	public void CancelAlarm(Context context,int id) {
		Intent intent = new Intent(context, AlarmManagerBroadcastReceiver.class);
		PendingIntent sender = PendingIntent.getBroadcast(context, id, intent, 0);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(sender);
	}    

	/**
	 * date is split on "-" as year-month-day, and time is split on ":" as hour:minute:second; a
	 * part that is missing or not a number throws.
	 */
	public void setOnetimeTimer(Context context,int bookingId,String date,String time) {
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		Intent i = new Intent(context, AlarmManagerBroadcastReceiver.class);
		i.putExtra(ONE_TIME, Boolean.TRUE);
		// The booking id is the request code, so CancelAlarm(context, bookingId) removes this
		// alarm.
		PendingIntent pi = PendingIntent.getBroadcast(context, bookingId, i, 0);
		Calendar calendar = Calendar.getInstance();
		String[] timearray=time.split(":");
		String[]dateArray=date.split("-");
		int hour=Integer.parseInt(timearray[0]);
		System.out.println("before one hour alarm : ----------" +hour+ " and real time : "+timearray[0]);
		calendar.set(Calendar.YEAR, Integer.parseInt(dateArray[0]));
		// Calendar months are zero based
		calendar.set(Calendar.MONTH, Integer.parseInt(dateArray[1]) - 1);
		calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(dateArray[2]));
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, Integer.parseInt(timearray[1]));
		calendar.set(Calendar.SECOND, Integer.parseInt(timearray[2]));
		Calendar calendarObj=Calendar.getInstance();
		// Compares whole seconds, so a target within the current second counts as not past and
		// goes on to the checks below.
		if(calendar.getTimeInMillis() / 1000 < calendarObj.getTimeInMillis() / 1000)
		{
			// will not set alarm manager due to entered time is less the current time
		}
		else
		{
			// The alarm is set for a later day, or today for a time at or after now, to the
			// second. Matching seconds still count.
			if(calendar.get(Calendar.DAY_OF_YEAR) != calendarObj.get(Calendar.DAY_OF_YEAR) || calendar.get(Calendar.HOUR_OF_DAY) > calendarObj.get(Calendar.HOUR_OF_DAY))
			{
				System.out.println("----------alarm manager setted greater hour ----------------------");
				am.set(AlarmManager.RTC_WAKEUP,calendar.getTimeInMillis(), pi); // Millisec
			}
			else if(calendar.get(Calendar.HOUR_OF_DAY) == calendarObj.get(Calendar.HOUR_OF_DAY))
			{
				if(calendar.get(Calendar.MINUTE) > calendarObj.get(Calendar.MINUTE))
				{
					System.out.println("----------alarm manager setted greater minute ----------------------");
					am.set(AlarmManager.RTC_WAKEUP,calendar.getTimeInMillis(), pi); // Millisec
				}
				else if(calendar.get(Calendar.MINUTE) == calendarObj.get(Calendar.MINUTE))
				{
					if(calendar.get(Calendar.SECOND) >= calendarObj.get(Calendar.SECOND))
					{
						System.out.println("----------alarm manager setted greater second ----------------------");
						am.set(AlarmManager.RTC_WAKEUP,calendar.getTimeInMillis(), pi); // Millisec
					}
				}
			}
		}
	}


	/**
	 * Posts with id 0, so each call replaces the previous notification. Tapping it opens
	 * RemainintApplicationActivity, reusing an existing one at the top. Auto-cancel removes the
	 * notification on tap, and the default sound and vibration play.
	 */
	private static void generateNotificationForBooking(Context context, int bookingId) {
		new Function().buildNotification(context);
		String msg = context.getResources().getString(R.string.string_booking_per_chalna_prarambh_kare);
		int icon = R.drawable.ic_launcher;
		long when = System.currentTimeMillis();
		NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification(icon, msg, when);
		String title = context.getString(R.string.app_name);
		Intent notificationIntent = new Intent(context, RemainintApplicationActivity.class);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification = new Notification.Builder(context).setSmallIcon(icon).setTicker(msg).setWhen(when)
				.setContentTitle(title).setContentText(msg).setContentIntent(contentIntent).build();
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		notificationManager.notify(0, notification);
	}
}
