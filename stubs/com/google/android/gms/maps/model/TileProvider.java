// Stand-in for the Google Maps Android API: a source of map tiles (no tile is fetched here).
package com.google.android.gms.maps.model;

public interface TileProvider {
}
