/*
 * Camera listener that keeps the map at zoom 10 or closer. Whenever the zoom drops below 10, it
 * recenters on the middle of the visible region at zoom 10.
 */
package unnamed;

import com.valtetro.androidspeed.ui.newui.NewFragmentMapActivity;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class MapBoundsCenterListener
		implements MapCameraListener {
	private NewFragmentMapActivity activity;

	public MapBoundsCenterListener(NewFragmentMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCameraChange(CameraPosition cameraposition) {
		if (NewFragmentMapActivity.getMapHelper(activity).getCameraPosition().zoom < 10F) {
			LatLngBounds latlngbounds = NewFragmentMapActivity.getMapHelper(activity).getProjection().getVisibleRegion().latLngBounds;
			// The center is the plain average of the two corners; for example, latitudes 50 and 40
			// give 45.
			double latitude = (latlngbounds.northeast.latitude + latlngbounds.southwest.latitude) / 2D;
			double longitude = (latlngbounds.northeast.longitude + latlngbounds.southwest.longitude) / 2D;
			LatLng latlng = new LatLng(latitude, longitude);
			NewFragmentMapActivity.getMapHelper(activity).moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, 10F));
		}
	}
}
