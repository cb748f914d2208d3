/*
 * Stand-in for the Google Maps SDK (play-services-maps draws only inside Google Play services,
 * which no machine here has). It keeps what the app puts on the map and draws nothing.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
