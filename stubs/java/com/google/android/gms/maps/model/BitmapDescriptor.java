/*
 * Stand-in for the Google Maps SDK (play-services-maps draws only inside Google Play services,
 * which no machine here has). It keeps what the app puts on the map and draws nothing.
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/** A marker's image: a bitmap, or a drawable resource. */
public final class BitmapDescriptor {

    final Bitmap bitmap;
    final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }
}
