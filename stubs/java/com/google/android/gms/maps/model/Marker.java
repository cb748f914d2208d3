/*
 * Stand-in for the Google Maps SDK (play-services-maps draws only inside Google Play services,
 * which no machine here has). It keeps what the app puts on the map and draws nothing.
 */
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {

    private final List<Marker> mapMarkers;
    private final LatLng position;
    private final String title;

    /** Made by GoogleMap.addMarker; mapMarkers is the map's list it stands in. */
    public Marker(List<Marker> mapMarkers, MarkerOptions options) {
        this.mapMarkers = mapMarkers;
        this.position = options.position;
        this.title = options.title;
    }

    public void remove() {
        mapMarkers.remove(this);
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }
}
