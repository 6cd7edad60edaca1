// Stand-in for Google Maps (com.google.android.gms.maps.MapFragment), for this app's build:
// that library is served by no registry. Written from this app's calls only.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A framework Fragment that a layout's {@code <fragment>} can hold. Its view is a plain empty View
 * (nothing is drawn) whose layout params the app may change; getMap() always returns the same
 * GoogleMap for this fragment.
 */
public class MapFragment extends Fragment {

    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new View(getActivity());
    }

    /**
     * Never null here, while Google Maps' getMap could return null before the map was ready.
     */
    public GoogleMap getMap() {
        if (map == null) {
            map = new GoogleMap(getActivity().getApplicationContext());
        }
        return map;
    }

    @Override
    public void onDestroy() {
        // Stops the my-location layer's location updates along with the screen.
        if (map != null) {
            map.setMyLocationEnabled(false);
        }
        super.onDestroy();
    }
}
