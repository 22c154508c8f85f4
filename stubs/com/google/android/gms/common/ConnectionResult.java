// Stand-in for Google Play services' ConnectionResult (com.google.android.gms.common): the
// reason a GoogleApiClient could not connect. The stand-in client always connects, so none is
// ever handed out.
package com.google.android.gms.common;

public final class ConnectionResult {

    private ConnectionResult() {
    }
}
