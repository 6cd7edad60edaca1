// Stand-in for Google Maps (com.google.android.gms.maps.CameraUpdate), for this app's build:
// that library is served by no registry. Written from this app's calls only.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * A camera move, as asked for: either a target and zoom, or bounds fitted into width x height
 * pixels with padding. Fields the move does not use are null or 0.
 */
public final class CameraUpdate {

    public final LatLng target;
    public final float zoom;
    public final LatLngBounds bounds;
    public final int width, height, padding;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int width, int height, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.width = width;
        this.height = height;
        this.padding = padding;
    }
}
