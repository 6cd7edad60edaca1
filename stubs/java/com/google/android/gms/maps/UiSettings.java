// Stand-in for Google Maps (com.google.android.gms.maps.UiSettings), for this app's build:
// that library is served by no registry. Written from this app's calls only.
package com.google.android.gms.maps;

public class UiSettings {

    /** Nothing is drawn, so there is no button to show. */
    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
