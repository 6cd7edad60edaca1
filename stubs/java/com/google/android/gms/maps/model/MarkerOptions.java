// Stand-in for Google Maps (com.google.android.gms.maps.model.MarkerOptions), for this app's build:
// that library is served by no registry. Written from this app's calls only.
package com.google.android.gms.maps.model;

public class MarkerOptions {

    private LatLng position;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    /**
     * The icon is dropped here; Google Maps draws it.
     */
    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    public LatLng getPosition() {
        return position;
    }
}
