/*
 * Gets a trip distance from the Directions service in the background and stores it on the current
 * booking's short record. execute() takes two lists: first the waypoints, then a list whose first
 * two points are the origin and the destination. doInBackground turns the first route's summed leg
 * distance into a string. onPostExecute parses that string, passes it with 2 to
 * Function.doubleRound, saves the result and enables the booking screen's unloading view. Either
 * constructor may be used; the given activity only supplies the application context for the
 * database and the booking-id preference.
 */
package com.dalravio.maalgaadi.network;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.google.android.gms.maps.model.LatLng;
import com.dalravio.maalgaadi.StartBookingScreenActivity;
import com.dalravio.maalgaadi.TestActivity;
import com.dalravio.maalgaadi.database.DataBaseHelper;
import com.dalravio.maalgaadi.model.BookingShort;
import com.dalravio.maalgaadi.utils.AppPreferences;
import com.dalravio.maalgaadi.utils.DialogManager;
import com.dalravio.maalgaadi.utils.Function;

import java.util.ArrayList;

import org.w3c.dom.Document;

public class WaypointGetDirectionsAsyncTask extends
        AsyncTask<ArrayList<LatLng>, Object, String> {

    public static final String USER_START_LAT = "user_current_lat";
    public static final String USER_START_LONG = "user_current_long";
    public static final String DESTINATION_LAT = "destination_lat";
    public static final String DESTINATION_LONG = "destination_long";
    public static final String DIRECTIONS_MODE = "directions_mode";
    private ProgressDialog progressDialog;
    private StartBookingScreenActivity bookingStartActivity;
    private TestActivity testActivity;
    /**
     * Set only in doInBackground's catch, and read in onPostExecute to choose between saving the
     * distance and calling processException.
     */
    private Exception exception;
    Document doc;
    DataBaseHelper db;
    byte constant;
    DialogManager dm;

    public WaypointGetDirectionsAsyncTask(StartBookingScreenActivity activity,
                                          byte constant) {
        this.bookingStartActivity = activity;
        this.constant = constant;
        db = new DataBaseHelper(activity.getApplicationContext());
        dm = new DialogManager();
    }

    public WaypointGetDirectionsAsyncTask(TestActivity activity,
                                          byte constant) {
        this.testActivity = activity;
        this.constant = constant;
        db = new DataBaseHelper(activity.getApplicationContext());
        dm = new DialogManager();
    }

    @Override
    public void onPreExecute() {


        // As in PrePaymentTask, the dialog uses the static booking-screen instance even when the
        // task was built with a TestActivity.
        dm.showProcessDialog(StartBookingScreenActivity.startBookingActivityInstance, "Wait....");
    }

    @Override
    public void onPostExecute(String distance) {

        if (this.exception == null) {
            System.out.println("distance is---------------- : " + distance);
            if (distance != null && distance != "") {
                // The string comes from a float, so 4600.0 metres arrives as "4600.0"; a distance
                // of zero is not saved.
                Double myDistance = Double.parseDouble(distance);
                if (myDistance != null && myDistance != 0) {
                    // The booking id is read from preferences through whichever activity was
                    // supplied, so the record updated is the current booking's at the time the
                    // task finishes.
                    BookingShort bookingshort = db.getBookingShortByBookingId(Integer.parseInt(AppPreferences.getBookingId((bookingStartActivity != null ? bookingStartActivity : testActivity).getApplicationContext())));
                    bookingshort.setTripDistance("" + Function.doubleRound(myDistance, 2));
                    db.insertOrUpdateBookingShort(bookingshort);
                }
            }
            // The unloading view, when a booking screen is open, is enabled whenever no exception
            // was recorded, including when no document came back and distance is null.
            if (StartBookingScreenActivity.startBookingActivityInstance != null)
                StartBookingScreenActivity.startBookingActivityInstance.startUnloadingViewEnable("true");

        } else {
            processException();
        }
        // The dialog is closed on both branches, including after a recorded exception.
        dm.stopProcessDialog();
    }
    @Override
    protected String doInBackground(ArrayList<LatLng>... params) {
        ArrayList<LatLng> waypointList = params[0];
        // params[1] must hold at least two points; with fewer, get(1) throws and is recorded as
        // the exception, so no distance is saved and this task does not enable the unloading view.
        ArrayList<LatLng> sourcedestinationList = params[1];
        try {
            LatLng fromPosition = new LatLng(sourcedestinationList.get(0).latitude,
                    sourcedestinationList.get(0).longitude);
            LatLng toPosition = new LatLng(sourcedestinationList.get(1).latitude,
                    sourcedestinationList.get(1).longitude);
            WaypointGMapV2Direction md = new WaypointGMapV2Direction();
            // getDocument swallows its own failures and returns null, so a network error reaches
            // onPostExecute as a null distance with no exception recorded.
            doc = md.getDocument(fromPosition, toPosition, waypointList);
            if (doc != null) {
                float distance = md.getTotalDistanceValue(doc);
                return (distance + "");
            }

        } catch (Exception e) {
            this.exception = e;
            return null;
        }

        return null;
    }

    private void processException() {

    }
}
