/*
 * Puts the app through two fixes approaching a route camera and checks the resulting warning. The
 * checks cover the near list and distance, the warning sound and image on the compass page, the
 * conversion to miles, and muting and removing the camera from the warning screen. EngineApp.start
 * restores metric units, sound on and a 500 m warning range, and EngineApp.stop in tearDown clears
 * the running warning blink.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.valtetro.androidspeed.bean.SkipPoint;
import com.valtetro.androidspeed.contexts.ApplicationContext;
import com.valtetro.androidspeed.contexts.ListenersContext;
import com.valtetro.androidspeed.controller.SoundController;
import com.valtetro.androidspeed.free.R;
import com.valtetro.androidspeed.ui.newui.MainPager;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Fixes handed to the LocationManager near the route's cameras: the warning with its sound on the
 * compass page, miles, muting and removing the camera in range.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineWarningTest {

	@After
	public void tearDown() {
		EngineApp.stop();
	}

	@Test
	public void speedingPastCameraWarnsOnCompassPage() throws Exception {
		MainPager pager = EngineApp.start(false);
		// 800 m before "Speed camera 1" (50 km/h), then 60 m from it at 90 km/h
		EngineApp.fix(51.4760, -0.0570, 25f);
		// 25 m/s is 90 km/h against the camera's 50 km/h, and the sound checked below is
		// warning_above.
		EngineApp.fix(51.4767, -0.0465, 25f);

		List<SkipPoint> near = ApplicationContext.INSTANCE.getNearPointList();
		assertEquals("Speed camera 1", near.get(0).getName());
		assertEquals("Unknown 1", near.get(1).getName());
		// Distances are in kilometres, so 0.056 is about 56 m, within 5 m.
		assertEquals(0.056, near.get(0).getDistance(), 0.005);
		// The player is read from SoundController so the test can see which raw resource it was
		// given and whether it is playing.
		MediaPlayer player = SoundController.getMediaPlayer(SoundController.INSTANCE);
		assertEquals(R.raw.warning_above, shadowOf(player).getSourceResId());
		assertTrue(player.isPlaying());
		assertEquals(View.VISIBLE, pager.findViewById(R.id.warningImgLay).getVisibility());
	}

	@Test
	public void imperialUnitsGiveMilesAndKeepDriveSpeed() throws Exception {
		EngineApp.start(false);
		// Imperial is set after launch, because start restores metric.
		ApplicationContext.INSTANCE.setUnitSystem("Imperial");
		EngineApp.fix(51.4760, -0.0570, 25f);
		EngineApp.fix(51.4767, -0.0465, 25f);

		// The same 0.056 km divided by 1.609 km per mile is about 0.035 miles.
		assertEquals(0.0349, ApplicationContext.INSTANCE.getNearPointList().get(0).getDistance(), 0.003);
		assertEquals(31, ApplicationContext.INSTANCE.getSpeed());
		// 25 m/s reads 55 MI/H on the compass page
		View compass = ListenersContext.INSTANCE.getCompassFragment().getView();
		assertEquals("55", ((TextView) compass.findViewById(R.id.speedTxt)).getText().toString());
		assertEquals("MI/H", ((TextView) compass.findViewById(R.id.unitTxt)).getText().toString());
		// each refresh (here on low memory) converts the measured speed, not the converted one
		RuntimeEnvironment.getApplication().onLowMemory();
		RuntimeEnvironment.getApplication().onLowMemory();
		// Had the converted 55 been converted again, it would drop to about 34. Two refreshes
		// still reading 55 show the measured speed is the source.
		assertEquals(55, ApplicationContext.INSTANCE.getDriveSpeed());
	}

	@Test
	public void muteThenRemoveCameraInRange() throws Exception {
		MainPager pager = EngineApp.start(false);
		EngineApp.fix(51.4760, -0.0570, 25f);
		EngineApp.fix(51.4767, -0.0465, 25f);

		// Tapping the centre of the warning sets the muted flag and stops the player.
		pager.findViewById(R.id.centerLay).performClick();
		assertTrue(ProximityNotifier.getInstance().muted);
		assertFalse(SoundController.getMediaPlayer(SoundController.INSTANCE).isPlaying());

		View remove = pager.findViewById(R.id.removeCamIconImg);
		// A down and an up with the same timestamps make one tap through the touch path. The
		// dialog it opens is then confirmed.
		long now = SystemClock.uptimeMillis();
		remove.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
		remove.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		EngineApp.idle();

		// With Speed camera 1 gone, Unknown 1 is first in the near list.
		assertEquals("Unknown 1", ApplicationContext.INSTANCE.getNearPointList().get(0).getName());
		// The removal is stored as a user point carrying the camera's name with removed set to 1.
		SkipPoint stored = SkipPointRepository.getInstance(RuntimeEnvironment.getApplication()).getAllSkipPoints().get(0);
		assertEquals("Speed camera 1", stored.getName());
		assertEquals(1, stored.getRemoved());
		// the cameras load again from the database: the stored removal keeps it out
		CameraTracker.getInstance().reloadCameras(51.4767, -0.0465);
		// After the reload, a fix 0.001 degrees further east still leaves the camera out.
		EngineApp.fix(51.4767, -0.0455, 25f);
		assertEquals("Unknown 1", ApplicationContext.INSTANCE.getNearPointList().get(0).getName());
	}
}
