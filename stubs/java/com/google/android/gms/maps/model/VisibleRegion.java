// Stand-in for Google Play services maps' VisibleRegion (com.google.android.gms.maps.model), which needs Play services.
package com.google.android.gms.maps.model;

public final class VisibleRegion {

    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
    }
}
