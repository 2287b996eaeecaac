// Stand-in for the Google Maps Android API: a tile overlay kept by the stand-in GoogleMap.
package com.google.android.gms.maps.model;

public final class TileOverlay {
    private final TileProvider tileProvider;

    public TileOverlay(TileOverlayOptions options) {
        tileProvider = options.tileProvider;
    }

    public TileProvider getTileProvider() {
        return tileProvider;
    }
}
