// Stand-in for Google Maps (com.google.android.gms.maps.GoogleMap), for this app's build:
// that library is served by no registry. Written from this app's calls only.
package com.google.android.gms.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * A map that draws nothing: it keeps the lines the app adds, so that they can be read back. Camera
 * moves, info windows and marker clicks have nothing to act on. With the my-location layer on, each
 * fix that Android's GPS or network provider reports goes to the OnMyLocationChangeListener, on the
 * main thread.
 */
public class GoogleMap {

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    private final LocationManager locationManager;
    private final List<Polyline> polylines = new ArrayList<Polyline>();
    private final UiSettings uiSettings = new UiSettings();
    private OnMyLocationChangeListener onMyLocationChangeListener;

    private final LocationListener myLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (onMyLocationChangeListener != null) {
                onMyLocationChangeListener.onMyLocationChange(location);
            }
        }
    };

    GoogleMap(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * The marker is not kept here, unlike Google Maps, where it stays on the map until removed.
     */
    public Marker addMarker(MarkerOptions options) {
        return new Marker(options);
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        polylines.add(polyline);
        return polyline;
    }

    public void animateCamera(CameraUpdate update) {
    }

    /**
     * A new fixed-grid Projection on each call, not tied to the camera as the one from Google Maps
     * is.
     */
    public Projection getProjection() {
        return new Projection();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        onMyLocationChangeListener = listener;
    }

    public void setMyLocationEnabled(boolean enabled) {
        // Dropping earlier registrations first keeps repeated enabling from doubling the updates,
        // and makes disabling stop them.
        locationManager.removeUpdates(myLocationListener);
        if (enabled) {
            for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (locationManager.getAllProviders().contains(provider)) {
                    // Zero time and distance, so every location from each present provider is
                    // passed on unfused, unlike the single source that Google Maps' layer uses.
                    locationManager.requestLocationUpdates(provider, 0, 0, myLocationListener, Looper.getMainLooper());
                }
            }
        }
    }

    // Read-back for tests.

    public List<Polyline> getPolylines() {
        return polylines;
    }
}
