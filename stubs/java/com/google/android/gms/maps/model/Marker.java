// Stand-in for Google Maps (com.google.android.gms.maps.model.Marker), for this app's build:
// that library is served by no registry. Written from this app's calls only.
package com.google.android.gms.maps.model;

import java.util.List;

/** A marker on a GoogleMap: it lives in the map's marker list until remove(). */
public class Marker {

    private static int count;

    private final String id = "m" + count++;
    private final List<Marker> markers;
    private final BitmapDescriptor icon;
    private LatLng position;
    private boolean visible = true;
    private boolean infoWindowShown;

    /** Made by GoogleMap.addMarker, which passes its own marker list. */
    public Marker(List<Marker> markers, MarkerOptions options) {
        this.markers = markers;
        this.position = options.getPosition();
        this.icon = options.getIcon();
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void remove() {
        markers.remove(this);
    }

    public void showInfoWindow() {
        infoWindowShown = true;
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
    }

    // Read-back for tests.

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }
}
