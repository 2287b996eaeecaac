package unnamed;

import com.valtetro.androidspeed.contexts.ActivitiesContext;
import com.valtetro.androidspeed.ui.QaActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

/**
 * Listener for map clicks that stores the tapped coordinates.
 */
public final class MapClickHandler implements GoogleMap.OnMapClickListener {
    private QaActivity activity;

    public MapClickHandler(QaActivity activity) {
        this.activity = activity;
    }

    /**
     * Latitude and longitude are both stored before placeMarker runs, so the marker goes at this
     * tap and not the previous one.
     */
    @Override
    public void onMapClick(LatLng loc) {
        // set tapped coordinates
        ActivitiesContext.INSTANCE.setTappedLat(loc.latitude);
        ActivitiesContext.INSTANCE.setTappedLong(loc.longitude);

        // place marker after setting coordinates
        activity.placeMarker();
    }
}
