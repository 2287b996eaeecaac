package com.valtetro.androidspeed.ui.newui;

import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.location.LocationManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.valtetro.androidspeed.AppSession;

import java.lang.reflect.Field;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Helpers of the Main* tests: the app's own start up to MainPager, a finger's tap, a GPS fix. */
final class MainTestSupport {
    /** Singletons of the app that a new process starts without (tests share one process). */
    private static final String[] SINGLETONS = { "BackupManager", "CameraTracker", "DataInitializer",
            "FactoryCameraCache", "LocationTracker", "MessageHolder", "PreferenceStore", "ProximityNotifier",
            "SkipPointRepository", "TrackRepository", "TrackSession" };

    private MainTestSupport() {
    }

    /** The lifecycle of the MainPager that the last launch brought up. */
    static ActivityController<MainPager> controller;

    @SuppressWarnings("unchecked")
    static MainPager launch() throws Exception {
        for (String name : SINGLETONS) {
            Field f = Class.forName("unnamed." + name).getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        controller = (ActivityController<MainPager>) AppSession.launch();
        return controller.get();
    }

    /** Down and up on the view, as a finger does; the app's buttons act on the touch-up. */
    static void tap(View v) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 1, 1, 0));
        ShadowLooper.idleMainLooper();
    }

    /** A GPS fix from the device's location manager, then the UI work that the app posts. */
    static void fix(double lat, double lng, float metersPerSecond) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setSpeed(metersPerSecond);
        l.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService("location");
        shadowOf(lm).simulateLocation(l);
        ShadowLooper.idleMainLooper();
    }

    static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
