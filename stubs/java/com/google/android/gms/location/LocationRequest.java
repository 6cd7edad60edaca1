// Stand-in for Google Play services (com.google.android.gms.location.LocationRequest), for this
// app's build: that library is served by no registry. Written from this app's calls only.
package com.google.android.gms.location;

/**
 * How often updates are wanted. The stand-in passes on every fix the device's providers report,
 * so only the interval is handed to them; priority and fastest interval change nothing.
 */
public class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;

    /**
     * Stays 0 without setInterval; Google Play services' create() defaults to one hour.
     */
    private long interval;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setPriority(int priority) {
        return this;
    }

    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        return this;
    }

    public long getInterval() {
        return interval;
    }
}
