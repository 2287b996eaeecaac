package com.valtetro.androidspeed;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;
import com.valtetro.androidspeed.ui.newui.MainPager;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

/**
 * Not a unit test (no *Test name, so surefire skips it): one Robolectric session that starts the
 * manifest's launcher activity, follows the activities the app starts until MainPager is up,
 * prints what is on screen and writes a PNG. Started by {@link RunApp}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppSession {
    @Test
    public void run() throws Exception {
        Activity a = launch().get();
        View root = a.getWindow().getDecorView();
        System.out.println("on screen " + a.getClass().getName() + " (" + root.getWidth() + "x" + root.getHeight() + ")");
        dump(root, 0);
        String png = System.getProperty("app.screenshot", "target/screenshots/app.png");
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File f = new File(png);
        f.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(f)) { bmp.compress(Bitmap.CompressFormat.PNG, 100, o); }
        System.out.println("screenshot: " + f.getAbsolutePath());
    }

    /**
     * Starts the manifest's launcher activity as a device would after install, then follows the
     * activities the app starts until MainPager has been up and quiet for a second (or a time-out).
     */
    public static ActivityController<? extends Activity> launch() throws Exception {
        // Sounds last ten minutes: a looping warning sound then never wraps round in a session.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // The compass turns with the orientation sensor, which devices have.
        shadowOf((SensorManager) app.getSystemService("sensor")).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
        // The map page hosts an activity through LocalActivityManager. On SDK 35 its launch asks the
        // system context whether the intent is an SDK-sandbox one, and Robolectric has no system
        // context: the sandbox-activity flag is turned off, as on devices without an SDK sandbox.
        FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
        flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
        ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<? extends Activity> current = start(launch);

        // LoadProgressTimerTask ticks on a java.util.Timer and LoadTask runs in the background, so
        // the main looper is idled with small sleeps while the started activities are followed.
        long end = System.currentTimeMillis() + Long.getLong("app.timeout", 60000L);
        int quiet = 0;
        while (System.currentTimeMillis() < end && quiet < 20) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                Activity prev = current.get();
                if (prev.getWindow().getDecorView().isAttachedToWindow()) current.pause().stop();
                if (prev.isFinishing()) current.destroy();
                current = start(next);
                quiet = 0;
            } else if (current.get() instanceof MainPager && !current.get().isFinishing()) {
                quiet++;
            }
        }
        ShadowLooper.idleMainLooper();
        return current;
    }

    /** Creates the activity; one that finishes in onCreate is destroyed without being shown. */
    @SuppressWarnings("unchecked")
    private static ActivityController<? extends Activity> start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        System.out.println("starting " + cls.getName());
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).create();
        return c.get().isFinishing() ? c : c.start().postCreate(null).resume().visible();
    }

    private static void dump(View v, int depth) {
        if (v.getVisibility() != View.VISIBLE) return;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < depth; i++) sb.append("  ");
        sb.append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try { sb.append(" #").append(v.getResources().getResourceEntryName(v.getId())); }
            catch (Resources.NotFoundException e) { sb.append(" #").append(Integer.toHexString(v.getId())); }
        }
        if (v instanceof TextView) sb.append(" \"").append(((TextView) v).getText()).append('"');
        System.out.println(sb);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1);
        }
    }
}
