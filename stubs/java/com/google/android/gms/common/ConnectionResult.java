// Stand-in for Google Play services (com.google.android.gms.common.ConnectionResult), for this
// app's build: that library is served by no registry. Written from this app's calls only.
package com.google.android.gms.common;

/** Why a GoogleApiClient could not connect. The stand-in client always connects. */
public class ConnectionResult {
}
