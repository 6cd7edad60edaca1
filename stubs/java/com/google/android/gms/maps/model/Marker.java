// Stand-in for Google Maps (com.google.android.gms.maps.model.Marker), for this app's build:
// that library is served by no registry. Written from this app's calls only.
package com.google.android.gms.maps.model;

/** A marker on a GoogleMap: only its position is kept, since nothing is drawn. */
public class Marker {

    private static int count;

    private final String id = "m" + count++;
    private LatLng position;

    /** Made by GoogleMap.addMarker. */
    public Marker(MarkerOptions options) {
        this.position = options.getPosition();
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
    }

    /**
     * No-op here; in Google Maps the marker leaves the map.
     */
    public void remove() {
    }

    public void showInfoWindow() {
    }

    public void hideInfoWindow() {
    }
}
