// Stand-in for Google Maps (com.google.android.gms.maps.model.BitmapDescriptorFactory), for this
// app's build: that library is served by no registry. Written from this app's calls only.
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    /**
     * The resource id is ignored; Google Maps loads that image.
     */
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor();
    }
}
