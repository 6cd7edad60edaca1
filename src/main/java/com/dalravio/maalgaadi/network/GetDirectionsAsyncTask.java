/*
 * Builds the start, pickup and drop points from a parameter map and asks GMapV2Direction for the
 * route document on a background thread. On the UI thread it passes the route's point lists and
 * that document to NotificationAcceptBookingActivity. The doc field carries the document from
 * doInBackground to onPostExecute. The constant given at construction decides whether the result
 * is delivered at all.
 */
package com.dalravio.maalgaadi.network;

import android.os.AsyncTask;

import com.google.android.gms.maps.model.LatLng;
import com.dalravio.maalgaadi.NotificationAcceptBookingActivity;

import java.util.ArrayList;
import java.util.Map;

import org.w3c.dom.Document;

/**
 * Fetches the route from the driver through the pickup point to the drop point off the UI thread
 * and hands its points and document to the booking offer's map.
 */
public class GetDirectionsAsyncTask extends
        AsyncTask<Map<String, String>, Object, ArrayList<ArrayList<LatLng>>> {

    /**
     * Map keys for the pickup point; the start and drop keys come from
     * WaypointGetDirectionsAsyncTask, so callers fill one map with all six values.
     */
    public static final String PICKUP_LAT = "pickup_lat";
    public static final String PICKUP_LONG = "pickup_long";
    private NotificationAcceptBookingActivity activity;
    /**
     * Written in doInBackground and read in onPostExecute, so it belongs to one execution of this
     * task.
     */
    Document doc;
    /**
     * Selects the receiver of the result; onPostExecute acts only on the value it checks for.
     */
    byte constant;

    public GetDirectionsAsyncTask(NotificationAcceptBookingActivity activity, byte constant) {
        this.activity = activity;
        this.constant = constant;
    }

    @Override
    protected ArrayList<ArrayList<LatLng>> doInBackground(Map<String, String>... params) {
        Map<String, String> paramMap = params[0];
        try {
            // Every coordinate must be present and numeric: a missing key makes parseDouble throw,
            // the catch below returns null, and no route is drawn.
            LatLng fromPosition = new LatLng(Double.parseDouble(paramMap.get(WaypointGetDirectionsAsyncTask.USER_START_LAT)),
                    Double.parseDouble(paramMap.get(WaypointGetDirectionsAsyncTask.USER_START_LONG)));
            LatLng toPosition = new LatLng(Double.parseDouble(paramMap.get(WaypointGetDirectionsAsyncTask.DESTINATION_LAT)),
                    Double.parseDouble(paramMap.get(WaypointGetDirectionsAsyncTask.DESTINATION_LONG)));
            // The pickup is the single waypoint, so the requested route runs driver to pickup to
            // drop.
            ArrayList<LatLng> waypointList = new ArrayList<LatLng>();
            waypointList.add(new LatLng(Double.parseDouble(paramMap.get(PICKUP_LAT)),
                    Double.parseDouble(paramMap.get(PICKUP_LONG))));
            GMapV2Direction md = new GMapV2Direction();
            doc = md.getDocument(fromPosition, toPosition, waypointList);
            // Without a document there are no directions to extract, and the task returns null.
            if (doc != null) {
                return md.getAllDirections(doc);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onPostExecute(ArrayList<ArrayList<LatLng>> result) {
        // 23: the booking offer screen (NotificationAcceptBookingActivity) draws the route.
        if (result != null && 23 == constant) {
            // Runs on the UI thread, so the activity can draw on its map directly.
            activity.handleGetDirectionsResult(result, doc);
        }
    }
}
