/*
 * Replays a recorded route as a simulated GPS feed. Each line read from the simulator reader gives
 * a latitude and a longitude, which become the current position in ListenersContext along with a
 * random speed. Each position then flows to the camera tracker, the track repository, the
 * zero-speed expiry logic, the near-point search and the proximity observers, with a five-second
 * pause per line. The constructor must run first, because it installs the reader that run
 * consumes.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.valtetro.androidspeed.bean.SkipPoint;
import com.valtetro.androidspeed.contexts.ActivitiesContext;
import com.valtetro.androidspeed.contexts.ApplicationContext;
import com.valtetro.androidspeed.contexts.ListenersContext;
import com.valtetro.androidspeed.contexts.SettingsContext;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.List;
import java.util.Random;
import java.util.StringTokenizer;

/**
 * Her birtakım zaman sonra lokasyon bilgisini güncelleyen thread.
 * 
 */
public class PositionTrackerThread extends Thread {

    /**
     * Tag used for logging.
     */
    private static final String logTag = PositionTrackerThread.class.getName();

    /**
     * Source of the simulated speed, drawn for every line in the range 0 to 249.
     */
    private final Random random = new Random();
    /**
     * Instance notified about every location update.
     */
    private final CameraTracker cameraTracker = CameraTracker.getInstance();
    /**
     * Instance for finding skip points.
     */
    private final SkipPointFinder skipPointFinder;
    /**
     * Instance for notifying location change observers about update.
     */
    private final ProximityNotifier proximityNotifier;

    /**
     * Initializing instance.
     * 
     * @param context
     *            used to open the raw coordinate resource and to create the skip point finder.
     */
    public PositionTrackerThread(final Context context) {

        this.skipPointFinder = new SkipPointFinder(context);
        this.proximityNotifier = ProximityNotifier.getInstance();

        try {

            // Prefers the generated track file. When that file cannot be opened, the bundled raw
            // coordinate list is used instead, so a reader is installed either way.
            ListenersContext.INSTANCE.setSimulatorReader(new BufferedReader(new InputStreamReader(new FileInputStream(TrackExporter.generatedPath))));

        }
        catch (FileNotFoundException e) {

            ListenersContext.INSTANCE.setSimulatorReader(new BufferedReader(new InputStreamReader(context.getResources()
                    .openRawResource(com.valtetro.androidspeed.free.R.raw.latitudelongitudes))));
        }

    }

    /**
     * 1. the method reads line from the file and check for end of stream. </br> 2. and read line fields and sets the
     * location notifies. </br> 3. after all finish 0 velocity. </br> 4. notify proximity observers. sleeps for 5 secs
     * after every line.
     */
    @Override
    public void run() {

        try {

            String line = ListenersContext.INSTANCE.getSimulatorReader().readLine();
            while (line != null) {

                final StringTokenizer stringTokenizer = new StringTokenizer(line);
                // A line needs at least two whitespace-separated numbers, latitude first; any
                // further tokens are ignored.
                final double latitude = Double.parseDouble(stringTokenizer.nextToken());
                final double longitude = Double.parseDouble(stringTokenizer.nextToken());

                boolean approved = false;

                // While either current coordinate is zero, no earlier position is known, so such a
                // point stays unapproved.
                if ((ListenersContext.INSTANCE.getCurrentLatitude() != 0) && (ListenersContext.INSTANCE.getCurrentLongitude() != 0)) {

                    // distance returns kilometres here, hence the factor of 1000. For example, 400
                    // m over 5 s is 80 m/s and is approved, while 500 m over 5 s is 100 m/s and is
                    // not.
                    final double distanceMeters = SkipPointFinder.distance(latitude, longitude,
                            ListenersContext.INSTANCE.getCurrentLatitude(), ListenersContext.INSTANCE.getCurrentLongitude()) * 1000;

                    final double elapsedSeconds = (System.currentTimeMillis() - this.lastUpdateMillis) / 1000.0;
                    // a jump faster than 85 m/s marks the point as not approved
                    approved = distanceMeters / elapsedSeconds < 85;

                }

                ListenersContext.INSTANCE.setApprovedPoint(approved);

                // Stamped after the check, so the next line measures its gap from this update,
                // about the five-second sleep plus processing time.
                this.lastUpdateMillis = System.currentTimeMillis();
                ListenersContext.INSTANCE.setCurrentLatitude(latitude);
                ListenersContext.INSTANCE.setCurrentLongitude(longitude);
                ListenersContext.INSTANCE.setSpeed(random.nextInt(250));
                ApplicationContext.INSTANCE.setDriveSpeed((int) ListenersContext.INSTANCE.getSpeed());

                this.cameraTracker.updateLocation(ListenersContext.INSTANCE.getCurrentLatitude(),
                        ListenersContext.INSTANCE.getCurrentLongitude());

                // A fresh expiry thread starts only when the previous one is not running. The
                // initial instance is never started, so the first zero reading replaces it. The
                // zero-speed date is set first, so the new thread measures from this moment.
                if (ListenersContext.INSTANCE.getSpeed() == 0) {

                    if (this.expiryThread != null && !this.expiryThread.isAlive()) {
                        // keep track of 0 velocity
                        SettingsContext.INSTANCE.setZeroSpeedDate(Calendar.getInstance().getTime());
                        this.expiryThread = new DataExpiryThread();
                        this.expiryThread.start();
                    }
                }
                else {

                    // Moving again interrupts a sleeping expiry thread, which clears its shared
                    // stopped flag and ends.
                    if (this.expiryThread != null && this.expiryThread.isAlive()) {

                        this.expiryThread.interrupt();
                    }
                }

                if (ActivitiesContext.INSTANCE.getMainPager() != null) {

                    // Points are recorded only while the main pager exists, because it supplies
                    // the repository's context.
                    TrackRepository.getInstance(ActivitiesContext.INSTANCE.getMainPager()).addTrackPoint(ListenersContext.INSTANCE.getCurrentLatitude(),
                            ListenersContext.INSTANCE.getCurrentLongitude(), ListenersContext.INSTANCE.getSpeed());
                }

                this.skipPointFinder.findNearPoints(ListenersContext.INSTANCE.getCurrentLatitude(),
                        ListenersContext.INSTANCE.getCurrentLongitude());
                this.skipPoints = this.skipPointFinder.getNearPoints();

                ApplicationContext.INSTANCE.setNearPointList(this.skipPoints);

                // The first entry of the near-point list supplies the single camera's distance,
                // name, speed and type. An empty list turns the camera flag off.
                if (!this.skipPoints.isEmpty()) {
                    final SkipPoint skipPoint = this.skipPoints.get(0);

                    ApplicationContext.INSTANCE.setDistance(skipPoint.getDistance());
                    ApplicationContext.INSTANCE.setCamName(skipPoint.getName());
                    ApplicationContext.INSTANCE.setCamera(true);

                    // For example, a point speed of 50 becomes 31 under the imperial system, since
                    // 31.07 is truncated.
                    if ("Metric".equals(ApplicationContext.INSTANCE.getUnitSystem())) {

                        ApplicationContext.INSTANCE.setSpeed((int) skipPoint.getSpeed());
                    }
                    else {
                        // kilometers to miles
                        ApplicationContext.INSTANCE.setSpeed((int) (skipPoint.getSpeed() * 0.621371192237334));
                    }
                    ApplicationContext.INSTANCE.setCamType(skipPoint.getTypeId());
                }
                else {
                    ApplicationContext.INSTANCE.setCamera(false);
                }

                if (!this.proximityNotifier.listeners.isEmpty() && ActivitiesContext.INSTANCE.getMainPager() != null) {

                    // Observers are notified only while the pager activity is resumed, but update
                    // runs whenever any observer is registered.
                    if (ActivitiesContext.INSTANCE.getMainPager().isActivityResumed()) {

                        this.proximityNotifier.notifyListeners();
                    }
                    this.proximityNotifier.update();

                }

                // The next line is read before sleeping, so a null ends the loop without one more
                // pause.
                line = ListenersContext.INSTANCE.getSimulatorReader().readLine();

                Thread.sleep(5000);

            }

            // At the end of the route, the drive speed drops to zero. An expiry thread starts
            // unless one is still running, as for a zero reading, and the observers get a final
            // round.
            ApplicationContext.INSTANCE.setDriveSpeed(0);
            if (this.expiryThread != null && !this.expiryThread.isAlive()) {

                SettingsContext.INSTANCE.setZeroSpeedDate(Calendar.getInstance().getTime());
                this.expiryThread = new DataExpiryThread();
                this.expiryThread.start();

            }

            if (!this.proximityNotifier.listeners.isEmpty() && ActivitiesContext.INSTANCE.getMainPager() != null) {

                if (ActivitiesContext.INSTANCE.getMainPager().isActivityResumed()) {
                    this.proximityNotifier.notifyListeners();
                }
                this.proximityNotifier.update();

            }

        }
        catch (final IOException exception) {
            // A read failure or an interrupt ends the replay after logging, which skips the
            // end-of-route steps.
            Log.v(logTag, "run", exception);
        }
        catch (final InterruptedException exception) {
            Log.v(logTag, "run", exception);
        }

    }

    /**
     * Near points found for the latest position; the same list is handed to ApplicationContext.
     */
    private List<SkipPoint> skipPoints;
    /**
     * Time of the last position update.
     */
    private long lastUpdateMillis;
    /**
     * Expiry thread for 0 speed. It will start a new track after specified time.
     */
    private DataExpiryThread expiryThread = new DataExpiryThread();

}
