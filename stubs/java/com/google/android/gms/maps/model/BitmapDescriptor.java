// Stand-in for Google Maps (com.google.android.gms.maps.model.BitmapDescriptor), for this app's
// build: that library is served by no registry. Written from this app's calls only.
package com.google.android.gms.maps.model;

/** A marker image: here only the drawable resource it names; nothing is drawn. */
public class BitmapDescriptor {

    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
