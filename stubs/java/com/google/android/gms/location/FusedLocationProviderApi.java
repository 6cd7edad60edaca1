// Stand-in for Google Play services (com.google.android.gms.location.FusedLocationProviderApi),
// for this app's build: that library is served by no registry. Written from this app's calls only.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Fuses Android's GPS and network providers: the last location is the newer of theirs, and
 * every fix either of them reports is passed on to the listener on the main thread.
 */
public class FusedLocationProviderApi {

    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    public Location getLastLocation(GoogleApiClient client) {
        LocationManager locationManager = locationManager(client);
        Location last = null;
        for (String provider : PROVIDERS) {
            if (locationManager.getAllProviders().contains(provider)) {
                Location location = locationManager.getLastKnownLocation(provider);
                // Newest by time wins, whatever its accuracy, rather than a fused estimate as in
                // Google Play services; null when neither provider has a location.
                if (location != null && (last == null || location.getTime() > last.getTime())) {
                    last = location;
                }
            }
        }
        return last;
    }

    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, final LocationListener listener) {
        LocationManager locationManager = locationManager(client);
        android.location.LocationListener forward = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(location);
            }
        };
        for (String provider : PROVIDERS) {
            if (locationManager.getAllProviders().contains(provider)) {
                // Only the interval goes through, with zero metres, and every location from each
                // present provider is forwarded as is, with no fusing.
                locationManager.requestLocationUpdates(provider, request.getInterval(), 0, forward, Looper.getMainLooper());
            }
        }
    }

    private static LocationManager locationManager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }
}
