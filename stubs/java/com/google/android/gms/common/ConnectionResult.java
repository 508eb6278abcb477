// Stand-in for Google Play services' ConnectionResult (com.google.android.gms.common), which needs Play services: the stand-in client never fails, so none is made.
package com.google.android.gms.common;

public final class ConnectionResult {
}
