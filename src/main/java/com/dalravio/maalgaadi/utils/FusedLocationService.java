/*
 * Tracks position through the Google Play services fused location provider and turns the stream of
 * fixes into two distance totals. The constructor builds a high-accuracy request and connects a
 * GoogleApiClient; onConnected then saves the last known position and registers this object for
 * updates. Each onLocationChanged call saves coordinates and speed to AppPreferences. While
 * StartBookingScreenActivity has an instance and the driver status is a trip status, it also adds
 * accepted segments to sumDistance, shows the total on that screen and inserts a TripDistance row.
 * Separately, it adds segments to the daily distance kept in preferences. The anchor coordinates
 * and the trip total are static, so every instance shares them.
 */
package com.dalravio.maalgaadi.utils;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderApi;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.dalravio.maalgaadi.StartBookingScreenActivity;
import com.dalravio.maalgaadi.database.DataBaseHelper;
import com.dalravio.maalgaadi.model.TripDistance;

public class FusedLocationService implements LocationListener,GoogleApiClient.ConnectionCallbacks,GoogleApiClient.OnConnectionFailedListener{

    private GoogleApiClient googleApiClient;
    private Location location;

    private FusedLocationProviderApi fusedLocationProviderApi = LocationServices.FusedLocationApi;

    /**
     * Zero intervals ask the provider to deliver high-accuracy updates as often as it can.
     */
    private static final long INTERVAL = 0;
    private static final long FASTEST_INTERVAL = 0;

    private LocationRequest locationRequest;

    Context locationActivity;

    /**
     * Last accepted trip point. The value 0,0 means no anchor yet, in which case the next
     * trip-status fix only sets the anchor and adds no distance.
     */
    public static double lastlistenerlat = 0, lastlistenerlong = 0;
    /**
     * Trip total in metres, built from accepted segments. Nothing in this class resets it.
     */
    public static double sumDistance=0;
    float accuracy=0;
    int distance = 0;
    long time = 0;

    /**
     * Last accepted point for the daily total, kept apart from the trip anchor. The value 0,0
     * again means not yet set.
     */
    public static double dailydistancelastlat = 0, dailydistancelastlong = 0;

    DataBaseHelper db;
    /**
     * Connecting starts here, so location updates begin later, after onConnected is called. The
     * DataBaseHelper uses the same context for TripDistance inserts.
     */
    public FusedLocationService(Context activityContext) {
        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(INTERVAL);
        locationRequest.setFastestInterval(FASTEST_INTERVAL);

        locationActivity=activityContext;

        db =new DataBaseHelper(locationActivity);
        googleApiClient=new GoogleApiClient.Builder(activityContext).addApi(LocationServices.API).addConnectionCallbacks(this).addOnConnectionFailedListener(this).build();
        System.out.println("google api client is on fused location provider is --$$$$$$$$--------------- "+googleApiClient);
        if(googleApiClient!=null)
        {
            googleApiClient.connect();
        }
    }

    @Override
    public void onConnected( Bundle bundle) {

        // getLastLocation can return null when no fix is cached. In that case the stored
        // coordinates stay as they were until the first update arrives.
        Location currentLocation=fusedLocationProviderApi.getLastLocation(googleApiClient);
        if(currentLocation!=null)
        {
            AppPreferences.setLatitude(locationActivity.getApplicationContext(), ""+currentLocation.getLatitude());
            AppPreferences.setLongitude(locationActivity.getApplicationContext(),""+currentLocation.getLongitude());
        }
        // Registers this object as the listener, so every fix from here on goes to
        // onLocationChanged.
        fusedLocationProviderApi.requestLocationUpdates(googleApiClient, locationRequest, this);

    }

    @Override
    public void onLocationChanged( Location location) {

        System.out.println("fused provider on location changed called -------------"+location.getAccuracy());

        // A fix whose latitude or longitude is exactly 0 is not saved as the position, but its
        // speed is still saved below.
        if(location.getLatitude()!=0 && location.getLongitude()!=0)
        {
            AppPreferences.setLatitude(locationActivity.getApplicationContext(), ""+location.getLatitude());
            AppPreferences.setLongitude(locationActivity.getApplicationContext(),""+location.getLongitude());
        }
        AppPreferences.setBookingSpeed(locationActivity.getApplicationContext(),""+location.getSpeed());

            // Trip distance accrues only while the booking screen instance exists, because each
            // new total is pushed to its text view.
            if (StartBookingScreenActivity.startBookingActivityInstance != null) {
                if(AppPreferences.getDriverLocationStatus(locationActivity.getApplicationContext()).equalsIgnoreCase("start trip") || AppPreferences.getDriverLocationStatus(locationActivity.getApplicationContext()).equalsIgnoreCase("start to customer")) {
                    // Distance is measured from the last accepted point, not from the previous
                    // fix, so small moves add up until a fix lands more than 10 m away. For
                    // example, with anchor A, a fix 6 m off is dropped. A later fix 12 m from A,
                    // with accuracy 8 m and speed 1.0 m/s, adds 12 to sumDistance and becomes the
                    // new anchor.
                    if (lastlistenerlat != 0.0 && lastlistenerlong != 0.0 && location != null) {
                        Location pointB = new Location("pointb");
                        pointB.setLatitude(lastlistenerlat);
                        pointB.setLongitude(lastlistenerlong);
                        double distance = location.distanceTo(pointB);
                        accuracy = location.getAccuracy();
                        // distanceTo returns metres and getSpeed returns metres per second. A
                        // segment counts only if it is over 10 m, from a fix accurate to 10 m, and
                        // faster than 0.224 m/s (about 0.8 km/h).
                        if(distance>10 && accuracy <= 10 && location.getSpeed()>0.224) {
                            sumDistance = sumDistance + distance;
                            StartBookingScreenActivity.startBookingActivityInstance.distancetoTextview(sumDistance);
                            TripDistance tripDistance = new TripDistance();

                            // The booking id is set only when one is stored. Non-empty text must
                            // be an integer, or Integer.parseInt throws NumberFormatException.
                            if(!AppPreferences.getBookingId(locationActivity.getApplicationContext()).equalsIgnoreCase("")){
                                System.out.println("--    before insertions ------  "+AppPreferences.getBookingId(locationActivity.getApplicationContext()));
                                tripDistance.setBookingId(Integer.parseInt(AppPreferences.getBookingId(locationActivity.getApplicationContext())));
                            }
                            tripDistance.setStatus(AppPreferences.getDriverLocationStatus(locationActivity.getApplicationContext()));
                            tripDistance.setLatitude("" + location.getLatitude());
                            tripDistance.setLongitude("" + location.getLongitude());
                            tripDistance.setDistance("" + distance);

                            // Each accepted segment becomes one row, holding the current status,
                            // the endpoint coordinates and the segment length in metres.
                            db.insertTripDistance(tripDistance);

                            lastlistenerlat = location.getLatitude();
                            lastlistenerlong = location.getLongitude();
                        }
                    }
                    // Runs after the segment check, so on the first trip fix it only seeds the
                    // anchor.
                    if (lastlistenerlat == 0.0 && lastlistenerlong == 0.0 && location != null) {
                        lastlistenerlat = location.getLatitude();
                        lastlistenerlong = location.getLongitude();
                    }
                }
        }

            // Runs whatever the driver status or screen state. It uses the 10 m and speed
            // thresholds but, unlike the trip check, applies no accuracy limit.
            if (dailydistancelastlat != 0.0 && dailydistancelastlong != 0.0 && location != null) {
                Location pointB = new Location("pointb");
                pointB.setLatitude(dailydistancelastlat);
                pointB.setLongitude(dailydistancelastlong);
                double distance = location.distanceTo(pointB);
                if(distance>10 && location.getSpeed()>0.224){
                    // Reads the running total back from preferences on each segment. For example,
                    // a stored "100.5" plus a 15.2 m segment writes "115.7".
                    double dailyDistance = Double.parseDouble(AppPreferences.getDailyDistance(locationActivity.getApplicationContext()));
                    dailyDistance = dailyDistance + distance;
                    AppPreferences.setDailyDistance(locationActivity.getApplicationContext(), "" + dailyDistance);

                    dailydistancelastlat = location.getLatitude();
                    dailydistancelastlong = location.getLongitude();
                }
            }

            // Seeds the daily anchor from the first fix, without adding any distance.
            if (dailydistancelastlat == 0.0 && dailydistancelastlong == 0.0 && location != null) {
                dailydistancelastlat = location.getLatitude();
                dailydistancelastlong = location.getLongitude();
            }

    }
    public Location getLocation()
    {
        return location;
    }
    @Override
    public void onConnectionSuspended(int cause)
    {
        // Reconnects at once after the connection is suspended. onConnected then registers for
        // updates again.
        googleApiClient.connect();
    }
    @Override
    public void onConnectionFailed( ConnectionResult connectionResult) {
        System.out.println("-----------------------\tfused location provider onconnection failed listener ------------------------------------" );
        // Retries the connection immediately on every failure, with no delay and no limit on
        // attempts.
        googleApiClient.connect();
    }
}
