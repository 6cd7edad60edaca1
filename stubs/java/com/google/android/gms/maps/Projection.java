// Stand-in for Google Maps (com.google.android.gms.maps.Projection), for this app's build:
// that library is served by no registry. Written from this app's calls only.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.LatLng;

/**
 * Nothing is drawn, so the "screen" here is a fixed grid of one pixel per millionth of a degree
 * (x east, y south): a round trip keeps a position to about 0.1 m.
 */
public class Projection {

    private static final double PIXELS_PER_DEGREE = 1e6;

    public Point toScreenLocation(LatLng location) {
        // Unlike Google Maps, points land far outside any view: latitude 12.5 gives y -12500000.
        return new Point((int) Math.round(location.longitude * PIXELS_PER_DEGREE),
                (int) Math.round(-location.latitude * PIXELS_PER_DEGREE));
    }

    public LatLng fromScreenLocation(Point point) {
        return new LatLng(-point.y / PIXELS_PER_DEGREE, point.x / PIXELS_PER_DEGREE);
    }
}
