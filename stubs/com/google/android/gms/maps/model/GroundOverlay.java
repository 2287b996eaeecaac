// Stand-in for the Google Maps Android API: a ground overlay (type only; the app adds none).
package com.google.android.gms.maps.model;

public final class GroundOverlay {
    private GroundOverlay() {
    }
}
