package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class EngineScratchTest {
	@Test
	public void scratch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		long t0 = System.currentTimeMillis();
		Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
		Intent next = null; int seen = 0;
		while (next == null) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
			next = shadowOf(app).getNextStartedActivity();
			Thread t = com.valtetro.androidspeed.contexts.ApplicationContext.INSTANCE.getCopyDbThread();
			if (seen == 0 && System.currentTimeMillis() - t0 > 5000) { seen = 2; for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) { System.out.println("THREAD " + e.getKey().getName()); for (StackTraceElement el : e.getValue()) if (el.getClassName().startsWith("unnamed") || el.getClassName().startsWith("com.valtetro") || el.getClassName().contains("AsyncTask")) System.out.println("   " + el); } }
			if (t != null && seen == 0) { seen = 1; System.out.println("copy started at " + (System.currentTimeMillis() - t0)); }
			if (t != null && !t.isAlive() && t0 > 0) { System.out.println("copy done at " + (System.currentTimeMillis() - t0)); t0 = -t0; }
		}
		System.out.println("next " + next + " after " + (System.currentTimeMillis() + t0));
		System.out.println("path " + FactoryDatabaseHelper.databasePath());
		try { System.out.println("repo " + new CameraRepository(app).findCameras(51.4767, -0.0465).size()); } catch (Exception e) { e.printStackTrace(System.out); }
		System.out.println("cams " + FactoryCameraCache.getInstance(app).findCameras(51.4767, -0.0465).size());
		System.out.println("cams far " + FactoryCameraCache.getInstance(app).findCameras(51.4767, 1.0465).size());
	}
}
