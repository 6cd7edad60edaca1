// Stand-in for Google Maps (com.google.android.gms.maps.model.PolylineOptions), for this app's
// build: that library is served by no registry. Written from this app's calls only.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public class PolylineOptions {

    private final List<LatLng> points = new ArrayList<LatLng>();

    public PolylineOptions add(LatLng point) {
        points.add(point);
        return this;
    }

    /**
     * The color is dropped here, as width and geodesic are.
     */
    public PolylineOptions color(int color) {
        return this;
    }

    /** Width and geodesic shape only matter when drawing, and nothing is drawn here. */
    public PolylineOptions width(float width) {
        return this;
    }

    public PolylineOptions geodesic(boolean geodesic) {
        return this;
    }

    public List<LatLng> getPoints() {
        return points;
    }
}
