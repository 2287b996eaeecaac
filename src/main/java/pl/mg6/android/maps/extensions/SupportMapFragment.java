package pl.mg6.android.maps.extensions;

import android.support.v4.app.FragmentActivity;

import com.google.android.gms.maps.GoogleMap;

import unnamed.DefaultMapManager;
import unnamed.MapManager;

public class SupportMapFragment extends com.google.android.gms.maps.SupportMapFragment {

	private MapManager mapManager;
	
	/**
	 * Returns the map manager for this map, created lazily once the map is available.
	 * 
	 * @see com.google.android.gms.maps.SupportMapFragment#getMap()
	 */
	public final MapManager getMapHelper() {
		// Stays null until getMap returns a map, so callers must handle null. Once created, the
		// same manager is returned on every call.
		if (mapManager == null) {
			GoogleMap map = super.getMap();
			if (map != null) {
				FragmentActivity activity = getActivity();
				mapManager = new DefaultMapManager(map, activity);
			}
		}
		return mapManager;
	}
	
}
