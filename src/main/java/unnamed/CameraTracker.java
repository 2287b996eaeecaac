/*
 * Keeps one shared list of cameras loaded around a reference point, plus a smaller list of the
 * cameras inside a box around the current position, and publishes the first near skip point to
 * ApplicationContext. refresh drives each cycle. First updateLocation decides whether to reload
 * cameras from FactoryCameraCache, dropping filtered types, and whether to rebuild the nearby
 * list. Then SkipPointFinder supplies near points and ProximityNotifier is told. A reload happens
 * when no cameras are loaded or the position has moved at least 7, as measured by
 * SkipPointFinder.distance, from the last load point.
 */
package unnamed;

import android.content.Context;

import com.valtetro.androidspeed.bean.FactoryCamera;
import com.valtetro.androidspeed.bean.SkipPoint;
import com.valtetro.androidspeed.contexts.ApplicationContext;
import com.valtetro.androidspeed.contexts.ListenersContext;
import com.valtetro.androidspeed.ui.newui.NewCameraFiltersActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Tracks nearby speed cameras for the purposes of filtering, alerting.
 */
public final class CameraTracker {
	/**
	 * Set to true each time the nearby list is rebuilt; this class never clears it.
	 */
	public boolean changed = false;
	/**
	 * Cameras loaded around lastLatitude/lastLongitude, minus every camera whose type id is a key
	 * in the filters map.
	 */
	public List<FactoryCamera> cameras = new ArrayList<FactoryCamera>();
	/**
	 * Never assigned inside this class, yet loadCameras and refresh pass it on, so callers must
	 * set it before the first load.
	 */
	public Context context;
	/**
	 * Position at which nearbyCameras was last rebuilt; movement from here decides when the next
	 * rebuild is due.
	 */
	public double currentLatitude;
	public double currentLongitude;
	/**
	 * Position at which cameras was last loaded from the cache; movement from here decides the
	 * next reload.
	 */
	public double lastLatitude;
	public double lastLongitude;
	public List<FactoryCamera> nearbyCameras = new ArrayList<FactoryCamera>();

	protected CameraTracker() {
	}

	public static CameraTracker getInstance() {
		if (instance == null)
			instance = new CameraTracker();

		return instance;
	}

	/**
	 * Uses the position held by ListenersContext, not the coordinates given to updateLocation, to
	 * place the box.
	 */
	private void collectNearbyCameras() {
		nearbyCameras = new ArrayList<FactoryCamera>();

		int radiusKm = 0;
		// Area 1 and any unlisted value give a radius of 2 km, areas 3 and 5 give 5 km, and area 7
		// gives 7 km; for example, area 3 offsets each side by 5000 m.
		switch (ApplicationContext.INSTANCE.getArea()) {
			case 1:
				radiusKm = 2;
				break;
			case 3:
				radiusKm = 5;
				break;
			case 5:
				radiusKm = 5;
				break;
			case 7:
				radiusKm = 7;
				break;
			default:
				radiusKm = 2;
				break;
		}

		int meters = radiusKm * 1000;
		Coordinate top = CoordinateFormatter.offsetNorth(ListenersContext.INSTANCE.getCurrentLatitude(), ListenersContext.INSTANCE.getCurrentLongitude(), meters);
		Coordinate bottom = CoordinateFormatter.offsetSouth(ListenersContext.INSTANCE.getCurrentLatitude(), ListenersContext.INSTANCE.getCurrentLongitude(), meters);
		Coordinate west = CoordinateFormatter.offsetWest(ListenersContext.INSTANCE.getCurrentLatitude(), ListenersContext.INSTANCE.getCurrentLongitude(), meters);
		Coordinate east = CoordinateFormatter.offsetEast(ListenersContext.INSTANCE.getCurrentLatitude(), ListenersContext.INSTANCE.getCurrentLongitude(), meters);

		double southBoundary = bottom.getLatitude();
		double northBoundary = top.getLatitude();
		double westBoundary = west.getLongitude();
		double eastBoundary = east.getLongitude();

		// Every bound is inclusive, so a camera lying exactly on an edge of the box is kept.
		for (FactoryCamera camera : cameras)
			if (camera.getLatitude() <= northBoundary && camera.getLatitude() >= southBoundary && camera.getLongitude() >= westBoundary && camera.getLongitude() <= eastBoundary)
				nearbyCameras.add(camera);
	}

	/**
	 * Records the load point before querying, so the next reload test measures movement from here.
	 */
	private void loadCameras(double latitude, double longitude) {
		this.lastLatitude = latitude;
		this.lastLongitude = longitude;

		cameras = FactoryCameraCache.getInstance(context).findCameras(latitude, longitude);
		Map<Integer, String> filters = NewCameraFiltersActivity.getFilters();

		// The index advances only when nothing was removed, because a removal shifts the next
		// camera into the current slot.
		int index = 0;
		while (index < cameras.size()) {
			if (filters.containsKey(cameras.get(index).getTypeId())) {
				cameras.remove(cameras.get(index));
				continue;
			}
			index++;
		}
	}

	/**
	 * Emptying nearbyCameras first makes updateLocation treat a rebuild as due, whatever distance
	 * has been moved.
	 */
	public final void refresh() {
		nearbyCameras = new ArrayList<FactoryCamera>();
		updateLocation(ListenersContext.INSTANCE.getCurrentLatitude(), ListenersContext.INSTANCE.getCurrentLongitude());
		SkipPointFinder finder = new SkipPointFinder(context);
		finder.findNearPoints(ListenersContext.INSTANCE.getCurrentLatitude(), ListenersContext.INSTANCE.getCurrentLongitude());
		List<SkipPoint> list = finder.getNearPoints();
		ApplicationContext.INSTANCE.setNearPointList(list);

		// With near points, the first in the list supplies distance, name, type and speed;
		// otherwise only the camera flag is cleared and the earlier values stay.
		if (!list.isEmpty()) {
			SkipPoint point = list.get(0);
			ApplicationContext.INSTANCE.setDistance(point.getDistance());
			ApplicationContext.INSTANCE.setCamName(point.getName());
			ApplicationContext.INSTANCE.setCamera(true);
			// Non-metric units scale the speed by the kilometre-to-mile factor and truncate it to
			// int: 100 becomes 62.
			if ("Metric".equals(ApplicationContext.INSTANCE.getUnitSystem()))
				ApplicationContext.INSTANCE.setSpeed((int) point.getSpeed());
			else
				ApplicationContext.INSTANCE.setSpeed((int) (point.getSpeed() * 0.621371192237334));

			ApplicationContext.INSTANCE.setCamType(point.getTypeId());
		} else {
			ApplicationContext.INSTANCE.setCamera(false);
		}

		// Listeners are notified only after ApplicationContext holds the new values.
		ProximityNotifier.getInstance().notifyListeners();
		ProximityNotifier.getInstance().refresh();
	}

	/**
	 * Emptying cameras forces updateLocation to reload around the given point, and that reload
	 * also empties nearbyCameras, so the nearby list is rebuilt as well.
	 */
	public final void reloadCameras(double latitude, double longitude) {
		cameras = new ArrayList<FactoryCamera>();
		updateLocation(latitude, longitude);
	}

	/**
	 * For each skip point flagged removed == 1, drops the first nearby camera at exactly the same
	 * latitude and longitude, compared as exact doubles. At most one camera goes per skip point;
	 * skip points with other flag values change nothing.
	 */
	private void removeSkippedCameras() {
		if (!nearbyCameras.isEmpty()) {
			List<SkipPoint> list = SkipPointRepository.getInstance(context).getAllSkipPoints();

			for (SkipPoint point : list) {
				boolean checked = false;

				for (int index = 0; index < nearbyCameras.size() && !checked; index++)
					if (nearbyCameras.get(index).getLatitude() == point.getLatitude() && nearbyCameras.get(index).getLongitude() == point.getLongitude())
						if (point.getRemoved() == 1) {
							nearbyCameras.remove(index);
							checked = true;
						}
			}
		}
	}

	/**
	 * Scans from the end and removes only the last camera whose name equals the skip point's name;
	 * nearbyCameras is left as it is.
	 */
	public final void removeCamera(SkipPoint point) {
		for (int index = cameras.size() - 1; index >= 0; index--)
			if (cameras.get(index).getName().equals(point.getName())) {
				cameras.remove(index);
				break;
			}
	}

	public final void updateLocation(double latitude, double longitude) {
		boolean needsReload = cameras.isEmpty() ? true : SkipPointFinder.distance(lastLatitude, lastLongitude, latitude, longitude) >= 7;

		if (needsReload) {
			nearbyCameras = new ArrayList<FactoryCamera>();
			loadCameras(latitude, longitude);
		}

		// An empty nearby list, which is always the case right after a reload, makes a rebuild due
		// at once.
		boolean isDue = nearbyCameras.isEmpty() ? true : false;

		if (!isDue) {
			double distance = SkipPointFinder.distance(currentLatitude, currentLongitude, latitude, longitude);

			// Otherwise the rebuild waits for movement from the last rebuild point: at least 1 for
			// area 1 and unlisted values, 2.5 for areas 3 and 5, and 3.5 for area 7. For example,
			// area 7 with a move of 3.0 is not due.
			switch (ApplicationContext.INSTANCE.getArea()) {
				case 1:
					isDue = distance >= 1;
					break;
				case 3:
					isDue = distance >= 2.5;
					break;
				case 5:
					isDue = distance >= 2.5;
					break;
				case 7:
					isDue = distance >= 3.5;
					break;
				default:
					isDue = distance >= 1;
					break;
			}
		}

		if (isDue) {
			collectNearbyCameras();
			// The rebuild point is stored on every rebuild, so the next distance test starts from
			// this position.
			currentLatitude = latitude;
			currentLongitude = longitude;
			removeSkippedCameras();
			changed = true;
		}
	}

	/**
	 * Created lazily by getInstance without synchronization.
	 */
	private static CameraTracker instance;
}
