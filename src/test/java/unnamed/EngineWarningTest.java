package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.View;

import com.valtetro.androidspeed.contexts.ApplicationContext;
import com.valtetro.androidspeed.controller.SoundController;
import com.valtetro.androidspeed.free.R;
import com.valtetro.androidspeed.ui.newui.MainPager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Fixes handed to the LocationManager near the route's speed camera bring the warning and its
 * sound to the compass page.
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
		EngineApp.fix(51.4767, -0.0465, 25f);

		assertEquals("Speed camera 1", ApplicationContext.INSTANCE.getNearPointList().get(0).getName());
		MediaPlayer player = SoundController.getMediaPlayer(SoundController.INSTANCE);
		assertEquals(R.raw.warning_above, shadowOf(player).getSourceResId());
		assertTrue(player.isPlaying());
		assertEquals(View.VISIBLE, pager.findViewById(R.id.warningImgLay).getVisibility());
	}
}
