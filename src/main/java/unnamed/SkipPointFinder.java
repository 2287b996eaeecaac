package unnamed;

import android.content.Context;

import com.valtetro.androidspeed.bean.FactoryCamera;
import com.valtetro.androidspeed.bean.SkipPoint;
import com.valtetro.androidspeed.contexts.ApplicationContext;
import com.valtetro.androidspeed.util.PointComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Builds the list of cameras near a position, nearest first, from the cameras the CameraTracker
 * holds, and converts distances.
 */
public final class SkipPointFinder {

	private static final double EARTH_RADIUS_KM = 6371.0;
	private static final double METERS_PER_MILE = 1609.344;

	private List<SkipPoint> nearPoints = new ArrayList<SkipPoint>();

	/**
	 * The context is not used; callers may pass null.
	 */
	public SkipPointFinder(Context context) {
	}

	/**
	 * Keeps the tracked nearby cameras within the proximity area (km when "Metric", else miles).
	 * Each point gets its distance in that unit and its bearing from the position.
	 */
	@SuppressWarnings("unchecked")
	public final void findNearPoints(double latitude, double longitude) {
		boolean metric = "Metric".equals(ApplicationContext.INSTANCE.getUnitSystem());
		List<SkipPoint> points = new ArrayList<SkipPoint>();
		for (FactoryCamera camera : CameraTracker.getInstance().nearbyCameras) {
			double distance = distance(latitude, longitude, camera.getLatitude(), camera.getLongitude());
			if (!metric)
				distance = metersToMiles((float) (distance * 1000));
			if (distance <= ApplicationContext.INSTANCE.getArea()) {
				SkipPoint point = new SkipPoint();
				point.setName(camera.getName());
				point.setTypeId(camera.getTypeId());
				point.setSpeed(camera.getSpeed());
				point.setLatitude(camera.getLatitude());
				point.setLongitude(camera.getLongitude());
				point.setDistance(distance);
				point.setDirection(bearing(latitude, longitude, camera.getLatitude(), camera.getLongitude()));
				points.add(point);
			}
		}
		Collections.sort(points, new PointComparator());
		nearPoints = points;
	}

	/**
	 * Never null; empty until findNearPoints ran.
	 */
	public final List<SkipPoint> getNearPoints() {
		return nearPoints;
	}

	/**
	 * Great-circle distance in km.
	 */
	public static double distance(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return EARTH_RADIUS_KM * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/**
	 * Initial bearing from the first point to the second, 0 to 360 degrees from north.
	 */
	private static double bearing(double lat1, double lon1, double lat2, double lon2) {
		double phi1 = Math.toRadians(lat1);
		double phi2 = Math.toRadians(lat2);
		double dLon = Math.toRadians(lon2 - lon1);
		double y = Math.sin(dLon) * Math.cos(phi2);
		double x = Math.cos(phi1) * Math.sin(phi2) - Math.sin(phi1) * Math.cos(phi2) * Math.cos(dLon);
		return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
	}

	public static double metersToMiles(float meters) {
		return meters / METERS_PER_MILE;
	}

	public static float milesToMeters(float miles) {
		return (float) (miles * METERS_PER_MILE);
	}
}
