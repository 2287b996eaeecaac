/*
 * Map tap handler for the insert screen that records the tapped point in the shared activities
 * context, then shows the activity's marker.
 */
package unnamed;

import com.valtetro.androidspeed.contexts.ActivitiesContext;
import com.valtetro.androidspeed.ui.newui.NewInsertActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

public final class InsertMapClickListener implements GoogleMap.OnMapClickListener {
	
	private NewInsertActivity activity;

	public InsertMapClickListener(final NewInsertActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onMapClick(final LatLng point) {
		
		// showMarkerAtLocation takes no point, so both coordinates are stored before it runs.
		ActivitiesContext.INSTANCE.setTappedLat(point.latitude);
		ActivitiesContext.INSTANCE.setTappedLong(point.longitude);
		activity.showMarkerAtLocation();
	}
}
