// Stand-in for Google Play services maps' BitmapDescriptor (com.google.android.gms.maps.model), which needs Play services.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

    // The marker image; the stand-in map keeps it but draws nothing.
    final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
