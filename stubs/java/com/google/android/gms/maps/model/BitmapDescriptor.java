// Stand-in for Google Maps (com.google.android.gms.maps.model.BitmapDescriptor), for this app's
// build: that library is served by no registry. Written from this app's calls only.
package com.google.android.gms.maps.model;

/** A marker image; nothing is drawn, so it holds nothing. */
public class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
