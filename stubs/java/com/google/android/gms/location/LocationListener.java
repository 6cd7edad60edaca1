// Stand-in for Google Play services (com.google.android.gms.location.LocationListener), for this
// app's build: that library is served by no registry. Written from this app's calls only.
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
