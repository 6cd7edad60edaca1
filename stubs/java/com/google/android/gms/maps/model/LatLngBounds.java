// Stand-in for Google Maps (com.google.android.gms.maps.model.LatLngBounds), for this app's build:
// that library is served by no registry. Written from this app's calls only.
package com.google.android.gms.maps.model;

/** The box holding every position given to its Builder; nothing is drawn, so it holds nothing. */
public class LatLngBounds {

    public static class Builder {

        public Builder include(LatLng point) {
            return this;
        }

        /**
         * Needs no points here, while Google Maps' build throws when none were included.
         */
        public LatLngBounds build() {
            return new LatLngBounds();
        }
    }
}
