// Stand-in for Google Maps (com.google.android.gms.maps.CameraUpdate), for this app's build:
// that library is served by no registry. Written from this app's calls only.
package com.google.android.gms.maps;

/** A camera move; nothing is drawn, so it holds nothing. */
public final class CameraUpdate {

    CameraUpdate() {
    }
}
