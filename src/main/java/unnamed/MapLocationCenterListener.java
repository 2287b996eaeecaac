/*
 * Camera listener that keeps the map at zoom 10 or closer. Whenever the zoom drops below 10, it
 * moves to the current latitude and longitude from ListenersContext at zoom 10.
 */
package unnamed;

import com.valtetro.androidspeed.contexts.ListenersContext;
import com.valtetro.androidspeed.ui.newui.NewFragmentMapActivity;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class MapLocationCenterListener
		implements MapCameraListener {
	private NewFragmentMapActivity activity;

	public MapLocationCenterListener(NewFragmentMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCameraChange(CameraPosition cameraposition) {
		// The zoom is read from the map helper, not from the passed camera position.
		if (NewFragmentMapActivity.getMapHelper(activity).getCameraPosition().zoom < 10F) {
			LatLng latlng = new LatLng(ListenersContext.INSTANCE.getCurrentLatitude(), ListenersContext.INSTANCE.getCurrentLongitude());
			NewFragmentMapActivity.getMapHelper(activity).moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, 10F));
		}
	}
}
