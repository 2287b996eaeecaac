// Stand-in for the Google Maps Android API (Play services): a fragment whose view is a plain, empty
// view standing for the map; a tap on it is a map click. getMap gives its stand-in GoogleMap.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {
    /** False stands for a device where no map can be made (out-of-date Play services). */
    public static boolean mapAvailable = true;

    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (map == null) {
            map = new GoogleMap();
        }
        map.view = new MapView(inflater.getContext(), map);
        return map.view;
    }

    /** Null until the fragment has made its view, or when no map can be made, as with the real map. */
    public GoogleMap getMap() {
        return mapAvailable ? map : null;
    }

    private static final class MapView extends View {
        private final GoogleMap map;

        MapView(Context context, GoogleMap map) {
            super(context);
            this.map = map;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                map.onTap(event.getX(), event.getY());
            }
            return true;
        }
    }
}
