/*
 * Walks the add-camera flow from the main pager. It opens NewInsertActivity from the intent the
 * pager started, chooses red light and 80, places a pin by tapping the full map, and lets the
 * auto-save countdown finish. It then checks the saved user point, the camera added to the tracker
 * and the backup modification flag.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.valtetro.androidspeed.bean.FactoryCamera;
import com.valtetro.androidspeed.bean.SkipPoint;
import com.valtetro.androidspeed.contexts.ActivitiesContext;
import com.valtetro.androidspeed.contexts.SettingsContext;
import com.valtetro.androidspeed.free.R;
import com.valtetro.androidspeed.ui.newui.MainPager;
import com.valtetro.androidspeed.ui.newui.NewInsertActivity;

import java.text.DecimalFormat;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Adding a camera from the main screen: type, speed, a pin tapped on the map, the auto-save. */
@RunWith(RobolectricTestRunner.class)
public class MapInsertTest {

	@After
	public void tearDown() {
		EngineApp.stop();
	}

	@Test
	public void tappedPinIsSavedWhenTheCountdownEnds() throws Exception {
		MainPager pager = EngineApp.start(false);
		// Two seconds makes the timer text start at 2 and lets the save fall within the 2.5 s
		// sleep below.
		SettingsContext.INSTANCE.setAutoSaveSec(2);
		MapPageTest.fix(51.4760, -0.0570, 10f);
		pager.openInsertActivity();
		NewInsertActivity insert = Robolectric.buildActivity(NewInsertActivity.class,
				shadowOf(pager).getNextStartedActivity()).setup().get();
		assertEquals("2", ((TextView) insert.findViewById(R.id.timerText)).getText().toString());

		insert.findViewById(R.id.redlightLay).performClick();
		// Red light is expected as type 2 and the 80 choice as speed 80.0 in the saved point.
		insert.findViewById(R.id.eightySpeedLay).performClick();
		insert.fullMap(null);
		MapPageTest.run();
		View map = insert.getSupportFragmentManager().findFragmentById(R.id.insertMapFragment).getView();
		// A tap at 40, 30 in the map view gives a position different from the fix but within 0.01
		// degrees of it.
		MapPageTest.tap(map, 40, 30);
		double latitude = ActivitiesContext.INSTANCE.getTappedLat();
		double longitude = ActivitiesContext.INSTANCE.getTappedLong();
		assertTrue(latitude != 51.4760 && Math.abs(latitude - 51.4760) < 0.01);
		// Back first closes the map layer instead of the activity. The form then shows the tapped
		// latitude with five decimals and a trailing space.
		insert.onBackPressed();
		assertEquals(View.GONE, insert.findViewById(R.id.mapLay).getVisibility());
		assertEquals(new DecimalFormat("0.00000").format(latitude) + " ",
				((TextView) insert.findViewById(R.id.latitudeTxt)).getText().toString());

		// the restarted countdown runs out and saves
		Thread.sleep(2500);
		MapPageTest.run();
		// A finishing activity shows the countdown saved and closed the form.
		assertTrue(insert.isFinishing());
		List<SkipPoint> own = SkipPointRepository.getInstance(insert).getAllSkipPoints();
		// The new point is the last one returned, and the tracker's camera list also ends with it.
		SkipPoint saved = own.get(own.size() - 1);
		assertEquals(longitude, saved.getLongitude(), 1E-9);
		assertEquals(2, saved.getTypeId());
		assertEquals(80.0, saved.getSpeed(), 0.0);
		FactoryCamera tracked = CameraTracker.getInstance().cameras.get(CameraTracker.getInstance().cameras.size() - 1);
		assertEquals(saved.getName(), tracked.getName());
		// Saving marks the data as changed for backup.
		assertTrue(BackupManager.getInstance(insert).haveModification());
	}
}
