/*
 * Registers a single connectivity receiver for the app. Whenever the network is up and the driver
 * is logged in, it starts the driver status task, the offline completed-booking upload and a
 * location upload. The static listeningContext is what keeps repeated startListening calls from
 * adding more receivers. The DataBaseHelper given to the constructor is the one used by the
 * LocationTask that the receiver starts.
 */
package com.dalravio.maalgaadi.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.dalravio.maalgaadi.database.DataBaseHelper;
import com.dalravio.maalgaadi.utils.AppPreferences;
import com.dalravio.maalgaadi.utils.ConnectionDetector;

/**
 * Listens for connectivity changes; when the connection is back, sends what was kept while
 * offline (booking logs, completed bookings and locations). One receiver is registered for the
 * whole app.
 */
public class NetworkConnectivityListener {

	/**
	 * Passed to each LocationTask the receiver starts, so offline location rows are read from and
	 * deleted in this database.
	 */
	DataBaseHelper db;
	// The application context listened on; the screens call startListening on every create.
	private static Context listeningContext = null;

	public NetworkConnectivityListener(DataBaseHelper db) {
		this.db = db;
	}

	public void startListening(Context context) {
		// The check is by identity, so calls with the same application context return here and
		// register only one receiver.
		if (context == listeningContext)
			return;
		listeningContext = context;
		context.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// CONNECTIVITY_ACTION is also sent when the network is lost, so nothing is sent
				// unless a network is connected and the driver is logged in.
				if (ConnectionDetector.isConnectingToInternet(context) && AppPreferences.getLoginStatus(context)) {
					new ChangeDriverStatusTask(context, (byte) 12, 0).execute();
					new OfflineCompleteBookingTask(context).execute();
					// The empty coordinates make LocationTask use the stored position. This run is
					// not marked as started by the alarm, so a failed send does not add a row.
					new LocationTask(context, db).execute("", "", "true");
				}
			}
		}, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}
}
