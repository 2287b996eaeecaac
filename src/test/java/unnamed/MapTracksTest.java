/*
 * Tests the track history and statistics screens on a track made in the test. Three GPS fixes and
 * a track from TrackRepository.createTrack are followed by pager.newTrack. The test then checks
 * the history table, the statistics map and fields, renaming with the delete lock, and deletion
 * through the confirm dialog. open finds a history row by its name, clicks it, and builds the
 * statistics activity from the intent that the click started. A second history activity is built
 * after the rename so that its table lists the new name.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.valtetro.androidspeed.bean.Track;
import com.valtetro.androidspeed.free.R;
import com.valtetro.androidspeed.ui.newui.MainPager;
import com.valtetro.androidspeed.ui.newui.NewTrackHistoryActivity;
import com.valtetro.androidspeed.ui.newui.NewTrackStatisticsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** A driven track in the track history, its statistics and path, renamed, locked and deleted. */
@RunWith(RobolectricTestRunner.class)
public class MapTracksTest {

	/**
	 * Stops the app even when an assertion fails, so the next test starts without it.
	 */
	@After
	public void tearDown() {
		EngineApp.stop();
	}

	/**
	 * Rows qualify only if they have exactly five cells and the wanted name in the first, which
	 * excludes rows of any other shape. Each matching row is clicked, but only the next started
	 * intent is used.
	 */
	private static NewTrackStatisticsActivity open(NewTrackHistoryActivity history, String name) {
		TableLayout table = (TableLayout) history.findViewById(R.id.tracktablelayout);
		for (int i = 0; i < table.getChildCount(); i++) {
			if (table.getChildAt(i) instanceof TableRow && ((TableRow) table.getChildAt(i)).getChildCount() == 5
					&& ((TextView) ((TableRow) table.getChildAt(i)).getChildAt(0)).getText().toString().equals(name)) {
				table.getChildAt(i).performClick();
			}
		}
		// Robolectric records the started intent without launching it, so the statistics activity
		// is built here from that intent.
		return Robolectric.buildActivity(NewTrackStatisticsActivity.class,
				shadowOf(history).getNextStartedActivity()).setup().get();
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void trackIsListedShownRenamedLockedAndDeleted() throws Exception {
		MainPager pager = EngineApp.start(false);
		// Three fixes 0.001 degrees of longitude apart at 10 m/s. At latitude 51.476 that is about
		// 111320 × cos(51.476°) × 0.001 ≈ 69 m a step, about 139 m in all.
		MapPageTest.fix(51.4760, -0.0570, 10f);
		MapPageTest.fix(51.4760, -0.0560, 10f);
		MapPageTest.fix(51.4760, -0.0550, 10f);
		Track driven = TrackRepository.createTrack();
		pager.newTrack(null);
		MapPageTest.run();

		NewTrackHistoryActivity history = Robolectric.buildActivity(NewTrackHistoryActivity.class).setup().get();
		// the table's text is as large as its dimension, on a dense screen too
		TableLayout table = (TableLayout) history.findViewById(R.id.tracktablelayout);
		// getChildCount() - 2 picks the second-to-last row. Its first cell's text size must equal
		// the dimension to within 1 px on the xhdpi screen the Config sets.
		TextView name = (TextView) ((TableRow) table.getChildAt(table.getChildCount() - 2)).getChildAt(0);
		assertEquals(history.getResources().getDimension(R.dimen.trackHist_table_textSize), name.getTextSize(), 1F);
		NewTrackStatisticsActivity statistics = open(history, driven.getTrackName());
		// The static track id kept by the history must be the id of the row clicked.
		assertEquals(driven.getTrackId(), NewTrackHistoryActivity.getTrackId());
		GoogleMap map = ((SupportMapFragment) statistics.getSupportFragmentManager().findFragmentById(R.id.mapViewFragment)).getMap();
		// The statistics map holds two markers and a polyline with points for the driven path.
		assertEquals(2, map.getMarkers().size());
		assertTrue(!map.getPolylines().get(0).getPoints().isEmpty());
		assertEquals(driven.getTrackName(), ((EditText) statistics.findViewById(R.id.tracknameedit)).getText().toString());
		// Accepts digits with dots or commas, a space, then m or km, so either unit and either
		// decimal mark passes.
		assertTrue(((TextView) statistics.findViewById(R.id.tracklenghtvaluetxt)).getText().toString().matches("[0-9.,]+ k?m"));
		// "Avg speed" labels the average without stops, as on the statistics page
		View withoutStops = statistics.findViewById(R.id.avgspeedwholevaluetxt);
		// The label is taken as the view just before the value in the same parent row.
		ViewGroup row = (ViewGroup) withoutStops.getParent();
		assertEquals("Avg speed", ((TextView) row.getChildAt(row.indexOfChild(withoutStops) - 1)).getText().toString());

		((EditText) statistics.findViewById(R.id.tracknameedit)).setText("Commute");
		// The view argument is null; the back press then saves both the edited name and the lock,
		// read back as dontDelete 1.
		statistics.setDontDelete(null);
		statistics.onBackPressed();
		Track saved = TrackRepository.getInstance(pager).loadTrack(driven.getTrackId());
		assertEquals("Commute", saved.getTrackName());
		assertEquals(1, saved.getDontDelete());

		// Rebuilt so the table is read again from the repository with the new name.
		history = Robolectric.buildActivity(NewTrackHistoryActivity.class).setup().get();
		statistics = open(history, "Commute");
		statistics.deleteTrack(null);
		// Confirms the delete dialog; the looper run lets the deletion and the finish take effect
		// before the checks.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		MapPageTest.run();
		assertTrue(statistics.isFinishing());
		// No stored track may keep the driven track's id.
		for (Track track : TrackRepository.getInstance(pager).loadTracks()) {
			assertTrue(track.getTrackId() != driven.getTrackId());
		}
	}
}
