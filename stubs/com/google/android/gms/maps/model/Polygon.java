// Stand-in for the Google Maps Android API: a polygon (type only; the app adds none).
package com.google.android.gms.maps.model;

public final class Polygon {
    private Polygon() {
    }
}
