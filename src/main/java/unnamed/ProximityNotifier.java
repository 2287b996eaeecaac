/*
 * Singleton that turns the nearest skip point list, distance and speeds held in the shared
 * contexts into warning, alert and critical zone flags, sounds and listener callbacks. update is
 * the per-tick entry: when the list's first point differs from the one recorded last time, it
 * hands over to refresh, which rebuilds the state from scratch; otherwise it changes zones only on
 * transitions. Both end by recording the first point, which isNewSkipPoint compares against on the
 * next call. Listener callbacks are posted as runnables onto the main pager's UI thread.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Process;
import android.util.Log;

import com.valtetro.androidspeed.bean.SkipPoint;
import com.valtetro.androidspeed.contexts.ActivitiesContext;
import com.valtetro.androidspeed.contexts.ApplicationContext;
import com.valtetro.androidspeed.contexts.ListenersContext;
import com.valtetro.androidspeed.contexts.SettingsContext;
import com.valtetro.androidspeed.controller.SoundController;
import com.valtetro.androidspeed.free.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class ProximityNotifier {

	/**
	 * Created lazily by getInstance; reset clears state but keeps this same object.
	 */
	private static ProximityNotifier instance;
	/**
	 * Public, and replaced by reset with a fresh list rather than cleared, so listeners must be
	 * added again after a reset.
	 */
	public List<ClusterController> listeners;
	public boolean inWarningZone;
	public boolean inAlertZone;
	public boolean inCriticalZone;
	public boolean running;
	public SkipPoint nearestSkipPoint;
	/**
	 * Set by alertPassed and cleared at the end of every notifyStatus call; reset leaves it and
	 * muted unchanged.
	 */
	public boolean alreadyNotified;
	/**
	 * True once update has entered the warning zone from the far band, which stops later far ticks
	 * from clearing the flags again.
	 */
	public boolean wasOutside;
	public boolean muted;

	/**
	 * Creates a new proximity Notifier.
	 */
	private ProximityNotifier() {
		super();
		listeners = new ArrayList<ClusterController>();
		inWarningZone = false;
		inAlertZone = false;
		inCriticalZone = false;
		nearestSkipPoint = null;
		alreadyNotified = false;
		wasOutside = false;
		muted = false;
	}

	/**
	 * Adds a proximity listener.
	 *
	 * @param proximityListener proximity listener
	 */
	public final void addListener(final ClusterController proximityListener) {
		// A listener already held is not added again, so it is notified once.
		if (!listeners.contains(proximityListener)) {
			listeners.add(proximityListener);
		}
	}

	/**
	 *  Notifies proximity listeners.
	 */
	public final void notifyListeners() {
		for (final ClusterController listener : listeners) {
			listener.onSpeedUpdate();
		}
	}

	/**
	 * Returns the single instance.
	 *
	 * @return single instance
	 */
	public static ProximityNotifier getInstance() {
		if (instance == null) {
			instance = new ProximityNotifier();
		}
		return instance;
	}

	/**
	 * Resets the proximity notifier state.
	 */
	public final void reset() {
		listeners = new ArrayList<ClusterController>();
		inWarningZone = false;
		inAlertZone = false;
		inCriticalZone = false;
		nearestSkipPoint = null;
		wasOutside = false;
	}

	/**
	 * Updates the proximity state from the current position and speed.
	 */
	public final void update() {
		running = false;
		final int currentSpeed;
		final List<SkipPoint> nearestSkipPointList = ApplicationContext.INSTANCE.getNearPointList();
		// A new first point goes straight to refresh, so the transition logic below runs only
		// while the same point stays first.
		if (isNewSkipPoint(nearestSkipPointList)) {
			refresh();
			muted = false;
		} else {
			boolean isCloseEnough = false;

			// Close enough means inside the warning range. In metric, distance times 1000 is
			// compared with the range, so 0.35 gives 350, which is inside a range of 400. The
			// imperial branch scales by the yardconstant property instead, which must parse as a
			// double.
			if ("Metric".equals(ApplicationContext.INSTANCE.getUnitSystem())) {
				if (ApplicationContext.INSTANCE.getDistance() * 1000 < SettingsContext.INSTANCE
						.getWarningAreaRange()) {
					isCloseEnough = true;
				}
			} else {
				if (ApplicationContext.INSTANCE.getDistance()
						* Double.parseDouble(ApplicationContext.INSTANCE
								.getProp().getProperty(
										"yardconstant")) < SettingsContext.INSTANCE
							.getWarningAreaImperialRange()) {
					isCloseEnough = true;
				}
			}

			// This is the threshold the drive speed is compared with; a context speed of 0 falls
			// back to the configured default.
			if (ApplicationContext.INSTANCE.getSpeed() == 0) {
				currentSpeed = SettingsContext.INSTANCE.getDefaultSpeed();
			} else {
				currentSpeed = ApplicationContext.INSTANCE.getSpeed();
			}
			
			if ("Metric".equals(ApplicationContext.INSTANCE.getUnitSystem())) {
				ApplicationContext.INSTANCE.setDriveSpeed((int) ListenersContext.INSTANCE.getSpeed());
			} else {
				// Imperial drive speed is the km/h speed scaled by the kilometre-to-mile factor and
				// truncated, e.g. 100 gives 62, however often this runs.
				ApplicationContext.INSTANCE.setDriveSpeed((int)(ListenersContext.INSTANCE.getSpeed() * 0.621371192237334));
			}

			// if client was inside the toofar area
			if (inWarningZone && nearestSkipPointList.isEmpty()) {
				// now we are outside
				inWarningZone = false;
				inAlertZone = false;
				inCriticalZone = false;
				wasOutside = false;
				// The exit runs only once, because inWarningZone is now false; an empty list with
				// that flag already clear changes no zone flags.
				notifyStatus(true);
			} else if (!nearestSkipPointList.isEmpty()) {
				// if client was inside the inWarningZone area and now is not
				if (!isCloseEnough) {
					if (!muted){
						SoundController.INSTANCE.stopPlayback();
						if (isNewSkipPoint(nearestSkipPointList)) {
							playProximitySound();
						}
					}
					// The first far tick after the close band clears the flags, so the block below
					// enters the warning zone and sets wasOutside. Later far ticks keep the flags
					// and skip that block, so alertInRange fires once per entry into the far band.
					if (!wasOutside){
						inWarningZone = false;
						inAlertZone = false;
						inCriticalZone = false;
					}
				}

				// if client was not inside the inWarningZone area and now is
				if (!isCloseEnough && !inWarningZone && !inAlertZone) {
					inWarningZone = true;
					inAlertZone = false;
					inCriticalZone = false;
					wasOutside = true;
					notifyStatus(false);
					alertInRange();
				} else if (isCloseEnough) {
					wasOutside = false;
					// Each branch fires only on a change. With all three flags set, the over-speed
					// branch is skipped, and with critical clear the under-speed branch is
					// skipped. For example, a drive speed of 90 against 80 sets all three flags; a
					// later 70 finds critical set, so the below-warning path runs.
					if (ApplicationContext.INSTANCE.getDriveSpeed() >= currentSpeed	&& (!inWarningZone || !inAlertZone || !inCriticalZone)) {
						inWarningZone = true;
						inAlertZone = true;
						inCriticalZone = true;
						alertAboveWarning();
						// alertPassed sets alreadyNotified, so if the list empties before another
						// notifyStatus call, the exit posts StateRefreshTask instead of running
						// alertProximityOut.
						alertPassed();
					} else if (ApplicationContext.INSTANCE.getDriveSpeed() < currentSpeed && (!inWarningZone || !inAlertZone || inCriticalZone)) {
						inWarningZone = true;
						inAlertZone = true;
						inCriticalZone = false;
						alertAboveWarning();
						notifyStatus(false);
						alertBelowWarning();
					}
				}
			}
		}
		// Recorded on every path, so the next isNewSkipPoint call compares against this point.
		if (nearestSkipPointList.isEmpty()) {
			nearestSkipPoint = null;
		} else {
			nearestSkipPoint = nearestSkipPointList.get(0);
		}
	}

	/**
	 * Refreshes status.
	 */
	public final void refresh() {
		// Unlike update, refresh does not look at the previous zone flags, so every call fires the
		// alerts for the current state.
		running = true;
		boolean isCloseEnough = false;
		wasOutside = false;
		if ("Metric".equals(ApplicationContext.INSTANCE.getUnitSystem())) {
			if (ApplicationContext.INSTANCE.getDistance() * 1000 < SettingsContext.INSTANCE
					.getWarningAreaRange()) {
				isCloseEnough = true;
			}
		} else {
			if (ApplicationContext.INSTANCE.getDistance()
			// Change in case of imperial system
					* Double.parseDouble(ApplicationContext.INSTANCE.getProp().getProperty("yardconstant")) < SettingsContext.INSTANCE
						.getWarningAreaImperialRange()) {
				isCloseEnough = true;
			}
		}
		int currentSpeed;
		if (ApplicationContext.INSTANCE.getSpeed() == 0) {
			currentSpeed = SettingsContext.INSTANCE.getDefaultSpeed();
		} else {
			currentSpeed = ApplicationContext.INSTANCE.getSpeed();
		}
		if ("Metric".equals(ApplicationContext.INSTANCE.getUnitSystem())) {
			ApplicationContext.INSTANCE.setDriveSpeed((int) ListenersContext.INSTANCE.getSpeed());
		} else {
			ApplicationContext.INSTANCE.setDriveSpeed((int)(ListenersContext.INSTANCE.getSpeed() * 0.621371192237334));
		}
		final List<SkipPoint> nearestSkipPointList = ApplicationContext.INSTANCE.getNearPointList();
		// Evaluated before nearestSkipPoint is overwritten at the end, so when update calls this
		// for a new point the check is true and the proximity-in sound below can play.
		if (isNewSkipPoint(nearestSkipPointList)) {
			muted = false;
		}
		if (nearestSkipPointList == null || nearestSkipPointList.isEmpty()) {
			inWarningZone = false;
			inAlertZone = false;
			inCriticalZone = false;
			notifyStatus(true);
		} else if (!nearestSkipPointList.isEmpty()) {
			if (!isCloseEnough) {
				inWarningZone = true;
				inAlertZone = false;
				inCriticalZone = false;
				notifyStatus(false);
				if (!muted) {
					SoundController.INSTANCE.stopPlayback();
					if (isNewSkipPoint(nearestSkipPointList)) {
						playProximitySound();
					}
				}
				alertInRange();
			} else if (isCloseEnough) {
				// The comparison is strictly greater, so a drive speed equal to the threshold
				// takes the below-warning branch.
				if (ApplicationContext.INSTANCE.getDriveSpeed() > currentSpeed) {
					inWarningZone = true;
					inAlertZone = true;
					inCriticalZone = true;
					alertAboveWarning();
					alertPassed();
				} else {
					inWarningZone = true;
					inAlertZone = true;
					inCriticalZone = false;
					alertAboveWarning();
					notifyStatus(false);
					alertBelowWarning();
				}
			}
		}
		if (nearestSkipPointList == null || nearestSkipPointList.isEmpty()) {
			nearestSkipPoint = null;
		} else {
			nearestSkipPoint = nearestSkipPointList.get(0);
		}
	}

	/**
	 * Plays the below-warning sound and notifies listeners.
	 */
	private void alertBelowWarning() {
		if (!muted) {
			SoundController.INSTANCE.stopPlayback();
			if (ActivitiesContext.INSTANCE.getMainPager() != null) {
				final MediaPlayer mp = MediaPlayer
						.create(ActivitiesContext.INSTANCE.getMainPager().getApplicationContext(),
								R.raw.warning_below);
				SoundController.INSTANCE.attachPlayer(mp);
				// A sound setting of 2 attaches the player but skips playback.
				if (SettingsContext.INSTANCE.getSoundSettings() != 2) {
					SoundController.INSTANCE.playForMode();
				}
			}
		}
		// Listener runnables are posted even when muted; only the sound depends on that flag.
		for (final ClusterController listener : listeners) {
			ActivitiesContext.INSTANCE.getMainPager().runOnUiThread(
					new BelowWarningRunnable(listener));
		}
	}

	/**
	 * Plays the proximity-out sound and notifies listeners.
	 */
	private void alertProximityOut() {
		if (!muted) {
			MediaPlayer mp;
			// A null main pager surfaces as a NullPointerException inside this try and is only
			// logged, so the sound is skipped.
			try {
				SoundController.INSTANCE.stopPlayback();
				mp = MediaPlayer.create(ActivitiesContext.INSTANCE
						.getMainPager().getApplicationContext(),
						R.raw.proximity_out);
				SoundController.INSTANCE.attachPlayer(mp);
				SoundController.INSTANCE.resumeIfEnabled();
			} catch (final NullPointerException e) {
				Log.v("Notifier", "proximityFinishSound");
			}
		}
		for (final ClusterController listener : listeners) {
			ActivitiesContext.INSTANCE.getMainPager().runOnUiThread(
					new ProximityOutRunnable(listener));
		}
	}

	/**
	 * Notifies listeners that a skip point is in range.
	 */
	private void alertInRange() {
		for (final ClusterController listener : listeners) {
			ActivitiesContext.INSTANCE.getMainPager().runOnUiThread(
					new InRangeRunnable(listener));
		}
	}

	/**
	 * Plays the above-warning sound and notifies listeners.
	 */
	private void alertAboveWarning() {
		if (!muted) {
			SoundController.INSTANCE.stopPlayback();
			if (ActivitiesContext.INSTANCE.getMainPager() != null) {
				final MediaPlayer mp = MediaPlayer.create(
						ActivitiesContext.INSTANCE.getMainPager()
								.getApplicationContext(), R.raw.warning_above);
				SoundController.INSTANCE.attachPlayer(mp);
				// Unlike alertBelowWarning, playback here does not check the sound setting.
				SoundController.INSTANCE.playForMode();
			}
		}
		for (final ClusterController listener : listeners) {
			ActivitiesContext.INSTANCE.getMainPager().runOnUiThread(
					new AboveWarningRunnable(listener));
		}
	}

	/**
	 * Notifies listeners once until the notified flag is cleared.
	 */
	private void alertPassed() {
		// Posts ClusterRefreshTask at most once until notifyStatus clears the flag, even across
		// repeated over-speed ticks.
		if (!alreadyNotified) {
			for (final ClusterController listener : listeners) {
				ActivitiesContext.INSTANCE.getMainPager().runOnUiThread(
						new ClusterRefreshTask(listener));
			}
			alreadyNotified = true;
		}
	}

	/**
	 * Notifies status change.
	 *
	 * @param toEnd transition to end
	 */
	private void notifyStatus(final boolean toEnd) {
		// On exit, an earlier alertPassed selects StateRefreshTask; otherwise alertProximityOut
		// runs.
		if (toEnd) {
			if (alreadyNotified) {
				for (final ClusterController listener : listeners) {
					ActivitiesContext.INSTANCE.getMainPager().runOnUiThread(
							new StateRefreshTask(listener));
				}
			} else {
				alertProximityOut();
			}
		} else {
			for (final ClusterController listener : listeners) {
				ActivitiesContext.INSTANCE.getMainPager().runOnUiThread(
						new StateRunTask(listener));
			}
		}
		// Cleared on every call, so the next alertPassed call can post again.
		alreadyNotified = false;
	}

	/**
	 * Plays sound for proximity.
	 */
	private static void playProximitySound() {
		// This method does not check muted itself, so callers must. MediaPlayer.create returns
		// null on failure, so creation is tried up to 5 times, and a player that is still null
		// plays nothing.
		if (ActivitiesContext.INSTANCE.getMainPager() != null) {
			int attempts = 0;
			MediaPlayer mp = null;
			while ((attempts < 5) && (mp == null)) {
				mp = MediaPlayer.create(ActivitiesContext.INSTANCE
						.getMainPager().getApplicationContext(),
						R.raw.proximity_in);
				attempts++;
			}
			if (mp != null) {
				SoundController.INSTANCE.attachPlayer(mp);
				SoundController.INSTANCE.resumeIfEnabled();
			}
		}
	}

	/**
	 * Tells whether the first point of the list differs from the last nearest skip point.
	 */
	private boolean isNewSkipPoint(List<SkipPoint> nearestSkipPointList) {
		// Null or empty lists count as not new. Otherwise the first point is new when nothing has
		// been recorded yet or isEqualWith says it differs.
		return (nearestSkipPointList != null)
				&& !nearestSkipPointList.isEmpty()
				&& ((nearestSkipPoint == null) || !nearestSkipPoint
						.isEqualWith(nearestSkipPointList.get(0)));
	}

	public static void putIfNotNull(Map<String, Object> parameters, String key, String value) {
		// A null value leaves any existing entry for the key unchanged.
		if (value != null) {
			parameters.put(key, value);
		}
	}

	public static boolean hasPermission(Context context, String permission) {
		return context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
	}

}
