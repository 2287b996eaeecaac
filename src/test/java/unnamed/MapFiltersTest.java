/*
 * Opens the camera filters screen over a running app and turns the speed camera type off and then
 * on again. After each exit it checks the checkbox drawable, the SpeedCamFilter preference and
 * which camera types the tracker keeps nearby. The screen is left once with the back key and once
 * with its back button, and both exits apply the change.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import com.valtetro.androidspeed.bean.FactoryCamera;
import com.valtetro.androidspeed.contexts.ApplicationContext;
import com.valtetro.androidspeed.free.R;
import com.valtetro.androidspeed.ui.newui.NewCameraFiltersActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Switching a camera type off in the filters hides those cameras once the screen is left. */
@RunWith(RobolectricTestRunner.class)
public class MapFiltersTest {

	@After
	public void tearDown() {
		EngineApp.stop();
	}

	/**
	 * Returns true as soon as any nearby camera has the given type id. An empty list gives false.
	 */
	private static boolean tracksType(int type) {
		for (FactoryCamera camera : CameraTracker.getInstance().nearbyCameras) {
			if (camera.getTypeId() == type) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void speedCamerasOffAndOnAgain() throws Exception {
		EngineApp.start(false);
		MapPageTest.fix(51.4760, -0.0570, 10f);
		// Type 1 cameras are present before filtering, so their later absence comes from the
		// filter.
		assertTrue(tracksType(1));

		NewCameraFiltersActivity filters = Robolectric.buildActivity(NewCameraFiltersActivity.class).setup().get();
		filters.findViewById(R.id.speedcamlayout).performClick();
		// After one click the checkbox shows new_isch_checkbox_big_01 and SpeedCamFilter reads
		// false.
		assertEquals(R.drawable.new_isch_checkbox_big_01,
				shadowOf(((ImageView) filters.findViewById(R.id.speedcheck)).getDrawable()).getCreatedFromResId());
		assertFalse(ApplicationContext.INSTANCE.getDevicePreferences().getBoolean("SpeedCamFilter"));
		filters.onBackPressed();
		assertFalse(tracksType(1));
		// Other types, such as 0, stay in the nearby list.
		assertTrue(tracksType(0));

		filters = Robolectric.buildActivity(NewCameraFiltersActivity.class).setup().get();
		// A fresh instance of the screen reads the stored state back, so it opens showing the same
		// drawable.
		assertEquals(R.drawable.new_isch_checkbox_big_01,
				shadowOf(((ImageView) filters.findViewById(R.id.speedcheck)).getDrawable()).getCreatedFromResId());
		filters.findViewById(R.id.speedcamlayout).performClick();
		assertTrue(ApplicationContext.INSTANCE.getDevicePreferences().getBoolean("SpeedCamFilter"));
		// backButton is the on-screen exit, and it applies the change as onBackPressed did.
		filters.backButton(null);
		assertTrue(tracksType(1));
	}
}
