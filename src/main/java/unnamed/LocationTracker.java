package unnamed;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.valtetro.androidspeed.bean.SkipPoint;
import com.valtetro.androidspeed.contexts.ActivitiesContext;
import com.valtetro.androidspeed.contexts.ApplicationContext;
import com.valtetro.androidspeed.contexts.ListenersContext;
import com.valtetro.androidspeed.contexts.SettingsContext;
import com.valtetro.androidspeed.util.FactorySettings;

import java.util.Calendar;
import java.util.List;

/**
 * GPS location update listener. Handles location events and notifies various listeners about position change to update their data if needed.
 */
public final class LocationTracker implements LocationListener {
    /** Singleton instance */
    private static LocationTracker instance;
    /** Thread started while no speed is reported, interrupted once speed is available again */
    private static DataExpiryThread idleWatcher = new DataExpiryThread();
    /** Last valid fix time milliseconds - for calculating current speed of drive */
    private volatile long lastFixTime;
    /** Whether current bearing is unknown */
    private boolean bearingUnknown = false;
    /** List of car cameras */
    private final CameraTracker cameraTracker;
    /** Searches for skip points */
    private final SkipPointFinder skipFinder;
    /** Sends warnings */
    private final ProximityNotifier warner;
    /** Currently nearest points */
    private List<SkipPoint> skipPoints;

    /**
     * Location updates are requested before the camera tracker, skip finder and notifier are
     * assigned.
     */
    private LocationTracker(final Context context) {
        requestUpdates();
        cameraTracker = CameraTracker.getInstance();
        skipFinder = new SkipPointFinder(context);
        warner = ProximityNotifier.getInstance();
    }

    /**
     * Both providers deliver fixes here, and synchronized finishes one fix before the next starts.
     */
    @Override
    public synchronized void onLocationChanged(Location location) {
        if (location != null) {
            // only handle the fix if it moved more than 3 meters from the last position
            double rangeMeters = SkipPointFinder.distance(location.getLatitude(), location.getLongitude(),
                                                                 ListenersContext.INSTANCE.getCurrentLatitude(), ListenersContext.INSTANCE.getCurrentLongitude()) * 1000;
            // The factor of 1000 gives metres. A fix within 3 m of the stored position changes
            // nothing, not even speed.
            boolean positionChanged = rangeMeters > 3;

            // Approval needs a stored non-zero latitude and longitude and an implied speed under
            // 85 m/s (306 km/h), e.g. 100 m in 2 s is 50 m/s. The check compares against the
            // previous position, before it is overwritten.
            if (positionChanged) {
                // approve the point only if a previous position exists and the implied speed is plausible
                ListenersContext.INSTANCE.setApprovedPoint(ListenersContext.INSTANCE.getCurrentLatitude() != 0 && ListenersContext.INSTANCE.getCurrentLongitude() != 0 &&
                                                               SkipPointFinder.distance(location.getLatitude(), location.getLongitude(), ListenersContext.INSTANCE.getCurrentLatitude(),
                                                                               ListenersContext.INSTANCE.getCurrentLongitude()) * 1000 / ((System.currentTimeMillis() - lastFixTime) / 1000d) < 85);

                ListenersContext.INSTANCE.setCurrentLatitude(location.getLatitude());
                ListenersContext.INSTANCE.setCurrentLongitude(location.getLongitude());

                // last fix updated on position update
                lastFixTime = System.currentTimeMillis();

                // getSpeed() is in m/s, and times 3.6 gives km/h, e.g. 10 m/s becomes 36 km/h.
                if (location.hasSpeed()) {
                    ListenersContext.INSTANCE.setSpeed(location.getSpeed() * 3.6);
                    // A reported speed ends any running idle watcher.
                    if (idleWatcher.isAlive()) {
                        idleWatcher.interrupt();
                    }
                } else {
                    // no speed reported, treat as zero speed
                    ListenersContext.INSTANCE.setSpeed(0);
                    // A finished Thread cannot be restarted, so a new DataExpiryThread is made.
                    // The zero-speed time is recorded only when a watcher starts, not on every
                    // speedless fix.
                    if (!idleWatcher.isAlive()) {
                        SettingsContext.INSTANCE.setZeroSpeedDate(Calendar.getInstance().getTime());
                        idleWatcher = new DataExpiryThread();
                        idleWatcher.start();
                    }
                }

                // update drive speed
                ApplicationContext.INSTANCE.setDriveSpeed((int) ListenersContext.INSTANCE.getSpeed());

                // Bearing is used only for approved points, and updateBearing then overwrites the
                // approved flag.
                if (ListenersContext.INSTANCE.getApprovedPoint()) {
                    if (location.hasBearing()) {
                        bearingUnknown = false;
                        updateBearing(location.getBearing());
                    } else {
                        // no bearing: reset it to zero once until a bearing is reported again
                        if (!bearingUnknown) {
                            updateBearing(0);
                        }
                        bearingUnknown = true;
                    }
                }

                // update UI
                if (ActivitiesContext.INSTANCE.getMainPager() != null) {
                    FactorySettings.isGpsSimulatorEnabled();
                    // Runs only while a MainPager exists, and uses the coordinates just stored.
                    cameraTracker.updateLocation(ListenersContext.INSTANCE.getCurrentLatitude(), ListenersContext.INSTANCE.getCurrentLongitude());
                    TrackRepository.getInstance(ActivitiesContext.INSTANCE.getMainPager()).addTrackPoint(ListenersContext.INSTANCE.getCurrentLatitude(),
                            ListenersContext.INSTANCE.getCurrentLongitude(), ListenersContext.INSTANCE.getSpeed());

                    // check skippoints
                    skipFinder.findNearPoints(ListenersContext.INSTANCE.getCurrentLatitude(), ListenersContext.INSTANCE.getCurrentLongitude());
                    skipPoints = skipFinder.getNearPoints();
                    ApplicationContext.INSTANCE.setNearPointList(skipPoints);

                    // Index 0 is treated as the nearest skip point.
                    if (!skipPoints.isEmpty()) {
                        // obtain nearest skip point
                        SkipPoint currentPoint = skipPoints.get(0);
                        ApplicationContext.INSTANCE.setDistance(currentPoint.getDistance());
                        ApplicationContext.INSTANCE.setCamName(currentPoint.getName());
                        ApplicationContext.INSTANCE.setCamera(true);

                        // convert km/h to mph if we use miles
                        if ("Metric".equals(ApplicationContext.INSTANCE.getUnitSystem())) {
                            // Any unit system other than exactly "Metric" is converted, e.g. 100
                            // km/h becomes 62 mph after the int cast.
                            ApplicationContext.INSTANCE.setSpeed((int) currentPoint.getSpeed());
                        } else {
                            ApplicationContext.INSTANCE.setSpeed((int) (currentPoint.getSpeed() * 0.621371192237334d));
                        }

                        ApplicationContext.INSTANCE.setCamType(currentPoint.getTypeId());
                    } else {
                        ApplicationContext.INSTANCE.setCamera(false);
                    }

                    // notify warning listeners
                    if (!warner.listeners.isEmpty()) {
                        // Listeners are notified only while the pager is resumed, but update()
                        // runs whenever the pager exists.
                        if (ActivitiesContext.INSTANCE.getMainPager() != null) {
                            // update() converts the drive speed to the unit system before the pages are told
                            warner.update();
                            if (ActivitiesContext.INSTANCE.getMainPager().isActivityResumed()) {
                                // send warnings only when main activity is resumed
                                warner.notifyListeners();
                            }
                        }
                    }
                }
            }
        } else {
            // null location == zero speed
            ListenersContext.INSTANCE.setSpeed(0);
            // Same idle handling as a speedless fix. Position and bearing are left untouched.
            if (!idleWatcher.isAlive()) {
                SettingsContext.INSTANCE.setZeroSpeedDate(Calendar.getInstance().getTime());
                idleWatcher = new DataExpiryThread();
                idleWatcher.start();
            }
        }
    }

    /**
     * A stored bearing of exactly 0 counts as unset, so the next bearing is always accepted.
     * Otherwise a change over 5 degrees approves, and since the difference does not wrap, 359 to 1
     * counts as 358.
     */
    private static void updateBearing(final double bearing) {
        if (ListenersContext.INSTANCE.getBearing() == 0) {
            // first time bearing set
            ListenersContext.INSTANCE.setApprovedPoint(true);
            ListenersContext.INSTANCE.setBearing(bearing);
        } else if (Math.abs(bearing - ListenersContext.INSTANCE.getBearing()) > 5) {
            // direction differs from current bearing by more than 5 degrees
            ListenersContext.INSTANCE.setApprovedPoint(true);
            ListenersContext.INSTANCE.setBearing(bearing);
        } else {
            ListenersContext.INSTANCE.setApprovedPoint(false);
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
        // so far not used
    }

    @Override
    public void onProviderEnabled(String provider) {
        // so far not used
    }

    /**
     * The first caller's context is kept, and later contexts are ignored.
     */
    public static synchronized LocationTracker getInstance(final Context context) {
        if (instance == null) {
            instance = new LocationTracker(context);
        }

        return instance;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    /**
     * Enables location updates by provider.
     */
    public void requestUpdates() {
        final boolean gpsEnabled = ApplicationContext.INSTANCE.getLocationManager().isProviderEnabled(LocationManager.GPS_PROVIDER);
        final boolean networkEnabled = ApplicationContext.INSTANCE.getLocationManager().isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // minTime 0 and minDistance 5 m mean updates come whenever the provider has them after 5 m
        // of movement. Only providers enabled at call time are registered, and onProviderEnabled
        // adds none later.
        int time = 0;
        float dist = 5f;

        if (networkEnabled) {
            ApplicationContext.INSTANCE.getLocationManager().requestLocationUpdates(LocationManager.NETWORK_PROVIDER, time, dist, this);
        }

        if (gpsEnabled) {
            ApplicationContext.INSTANCE.getLocationManager().requestLocationUpdates(LocationManager.GPS_PROVIDER, time, dist, this);
        }
    }
}
