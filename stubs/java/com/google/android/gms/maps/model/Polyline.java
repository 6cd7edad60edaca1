// Stand-in for Google Maps (com.google.android.gms.maps.model.Polyline), for this app's build:
// that library is served by no registry. Written from this app's calls only.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/** A line on a GoogleMap, as added; nothing is drawn. */
public class Polyline {

    private final List<LatLng> points;

    /** Made by GoogleMap.addPolyline. */
    public Polyline(PolylineOptions options) {
        this.points = new ArrayList<LatLng>(options.getPoints());
    }

    // Read-back for tests.

    public List<LatLng> getPoints() {
        return points;
    }
}
