// Stand-in for Google Play services (com.google.android.gms.common.api.Api), for this app's
// build: that library is served by no registry. Written from this app's calls only.
package com.google.android.gms.common.api;

/** Names a service a GoogleApiClient is built for, e.g. LocationServices.API. */
public final class Api {
}
