/*
 * Stateless helpers, so callers create a Function where they need one or use the static methods.
 * getDateTime gives the time format that timeDifference parses. httpParameterInstance supplies the
 * timeouts that every HTTP client in Utility is built with. autoLogout queues the offline
 * completed-booking upload and the logout on the serial executor so that they run in that order.
 */
package com.dalravio.maalgaadi.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.telephony.TelephonyManager;

import com.dalravio.maalgaadi.R;
import com.dalravio.maalgaadi.database.DataBaseHelper;
import com.dalravio.maalgaadi.network.LogoutTask;
import com.dalravio.maalgaadi.network.OfflineCompleteBookingTask;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Small helpers shared by the screens, tasks and receivers: dates, rounding, device details,
 * dialogs and the nightly logout.
 */
public class Function {

	/** Current date and time as "yyyy-MM-dd HH:mm:ss". */
	public String getDateTime() {
		// Uses the default locale and time zone of the device.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/**
	 * Day first with slashes, for example "05/03/2024"-style text.
	 */
	public String getOnlyDate() {
		return new SimpleDateFormat("dd/MM/yyyy").format(new Date());
	}

	/** Today as "yyyy-MM-dd", the form setOnetimeTimer splits on "-". */
	public String getOnlyDateWithDess() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	/**
	 * Whole minutes from start to end, both in the getDateTime form. "" when either can not be
	 * parsed.
	 */
	public String timeDifference(String start, String end) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			// Integer division truncates, so 10:00:00 to 10:02:59 is 179000 ms and gives "2"; an
			// end before the start gives a negative count.
			long difference = format.parse(end).getTime() - format.parse(start).getTime();
			return "" + (difference / (60 * 1000));
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/** The timeouts every task uses: 15 s to connect, 20 s to read. */
	public HttpParams httpParameterInstance() {
		HttpParams httpParameters = new BasicHttpParams();
		// This is the time to wait for a connection from the client's pool, separate from the
		// connect timeout below.
		ConnManagerParams.setTimeout(httpParameters, 15000);
		HttpConnectionParams.setConnectionTimeout(httpParameters, 15000);
		HttpConnectionParams.setSoTimeout(httpParameters, 20000);
		return httpParameters;
	}

	public static float round(float value, int places) {
		// Going through Float.toString rounds the printed decimal, so round(2.675f, 2) works on
		// "2.675" and gives 2.68 with HALF_UP.
		return new BigDecimal(Float.toString(value)).setScale(places, RoundingMode.HALF_UP).floatValue();
	}

	public static double doubleRound(double value, int places) {
		// Same decimal-string rounding for doubles, for example doubleRound(1.005, 2) rounds
		// "1.005" up to 1.01.
		return new BigDecimal(Double.toString(value)).setScale(places, RoundingMode.HALF_UP).doubleValue();
	}

	/**
	 * Run by the one-time 21:00 alarm. A logged-in driver with no booking is logged out as the
	 * menu does it; a driver on a booking is logged out by the receipt when the booking ends.
	 */
	public static void autoLogout(Context context, DataBaseHelper db) {
		if (AppPreferences.getLoginStatus(context)
				&& AppPreferences.getBookingId(context).equalsIgnoreCase("")
				&& ConnectionDetector.isConnectingToInternet(context)) {
			// Both tasks go on the serial executor, so the logout starts only after the offline
			// completed bookings were sent.
			new OfflineCompleteBookingTask(context, true, false).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
			new LogoutTask(context).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
		}
	}

	/** Battery charge in percent; 100 when the battery state is unknown. */
	public int getBatteryLevel(Context context) {
		// A null receiver only reads the last sticky battery broadcast; nothing stays registered.
		Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		if (battery == null)
			return 100;
		// The multiplication comes first because of integer math: level 45 with scale 200 gives
		// 4500 / 200 = 22, whereas 45 / 200 would be 0.
		return battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 100) * 100
				/ battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
	}

	public Notification.Builder buildNotification(Context context) {
		return new Notification.Builder(context).setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(context.getString(R.string.app_name));
	}

	/** Name of a Calendar.DAY_OF_WEEK value. */
	public String dayOfWeek(int day) {
		// The weekdays array is indexed by Calendar constants starting at 1 for Sunday; index 0 is
		// not a day.
		return new DateFormatSymbols().getWeekdays()[day];
	}

	public void dialPhoneNumber(Context context, String number) {
		// ACTION_CALL places the call without showing the dialer, so it needs the call permission.
		Intent intent = new Intent(Intent.ACTION_CALL);
		intent.setData(Uri.parse("tel:" + number.trim()));
		context.startActivity(intent);
	}

	/** Asks before closing the screen; yes closes it. */
	public void showAppQuitAlertDialog(String message, final Activity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setIcon(R.drawable.ic_launcher);
		builder.setMessage(message);
		builder.setPositiveButton(R.string.string_haa, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				activity.finish();
			}
		});
		builder.setNegativeButton(R.string.string_nahi, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/** The device's first Google account name, or "" when there is none. */
	public String getEmailAddress(Context context) {
		// Only accounts of type "com.google" are looked at.
		Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
		if (accounts.length > 0)
			return accounts[0].name;
		return "";
	}

	public String getPhoneNumber(Context context, String service) {
		// The caller has to pass the telephony service name, or the cast to TelephonyManager
		// fails.
		TelephonyManager tm = (TelephonyManager) context.getSystemService(service);
		String number = "";
		if (tm.getLine1Number() != null) {
			number = tm.getLine1Number();
		}
		return number;
	}

	/** The last location FusedLocationService stored. */
	public Location getCurrentLocation(Context context) {
		Location location = new Location("");
		// Double.parseDouble throws if the stored text is not a number.
		location.setLatitude(Double.parseDouble(AppPreferences.getLatutude(context)));
		location.setLongitude(Double.parseDouble(AppPreferences.getLongitude(context)));
		return location;
	}
}
