/*
 * Pairs a latitude and longitude with the Clusterable they belong to. The constructor fixes all
 * three values, and none of them can change afterwards.
 */
package com.valtetro.androidspeed.bean;

import unnamed.Clusterable;

public class CameraMarker {

    public CameraMarker(final double latitude, final double longitude, final Clusterable marker) {
        this.marker = marker;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    private final Clusterable marker;
    private final double longitude;
    private final double latitude;

    public Clusterable getMarker() {
        return marker;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
    
    /**
     * Delegates to the held marker, so this throws a NullPointerException if the constructor was
     * given null.
     */
    public void remove(){
    	marker.remove();
    }

}
