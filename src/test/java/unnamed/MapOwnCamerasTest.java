/*
 * Builds two user cameras, about 0.11 km and 11.12 km north of a fix, then drives the Manage DB
 * list screen through several steps. These cover the distance column, sorting by name and by
 * distance, the map for one row and for all, deleting one row and clearing the rest, and the add
 * button. The helpers find data rows by scanning the table and confirm through the latest
 * AlertDialog. Every step reuses one list activity, so later checks depend on the earlier ones.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.valtetro.androidspeed.bean.FactoryCamera;
import com.valtetro.androidspeed.bean.SkipPoint;
import com.valtetro.androidspeed.free.R;
import com.valtetro.androidspeed.ui.newui.MainPager;
import com.valtetro.androidspeed.ui.newui.NewDbFilterActivity;
import com.valtetro.androidspeed.ui.newui.NewInsertActivity;
import com.valtetro.androidspeed.ui.newui.NewManageDbActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The own-cameras list from Manage DB: rows, sorting, the map, delete one and delete all. */
@RunWith(RobolectricTestRunner.class)
public class MapOwnCamerasTest {

	@After
	public void tearDown() {
		EngineApp.stop();
	}

	/** An own camera as the add form stores it. */
	private static void own(MainPager pager, String name, double latitude, double longitude) {
		// The same name, position, type 1 and speed 50 go both to the camera cache and to the user
		// point store.
		FactoryCamera camera = new FactoryCamera();
		camera.setLatitude(latitude);
		camera.setLongitude(longitude);
		camera.setName(name);
		camera.setTypeId(1);
		camera.setSpeed(50);
		FactoryCameraCache.getInstance(pager).insertCamera(camera);
		SkipPoint point = new SkipPoint();
		point.setLatitude(latitude);
		point.setLongitude(longitude);
		point.setName(name);
		point.setTypeId(1);
		point.setSpeed(50);
		SkipPointRepository.getInstance(pager).insertSkipPoint(point);
	}

	/**
	 * Only TableRows with exactly six children count as camera rows, so headers and other rows are
	 * skipped. Column 1 holds the name and column 2 the distance.
	 */
	private static List<String> rows(NewDbFilterActivity list, int column) {
		List<String> texts = new ArrayList<String>();
		TableLayout table = (TableLayout) list.findViewById(R.id.filtertablelayout);
		for (int i = 0; i < table.getChildCount(); i++) {
			if (table.getChildAt(i) instanceof TableRow && ((TableRow) table.getChildAt(i)).getChildCount() == 6) {
				texts.add(((TextView) ((TableRow) table.getChildAt(i)).getChildAt(column)).getText().toString());
			}
		}
		return texts;
	}

	/**
	 * Presses the positive button of the latest dialog, then calls MapPageTest.run before the
	 * caller reads the table again.
	 */
	private static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		MapPageTest.run();
	}

	@Test
	public void listSortsShowsAndDeletes() throws Exception {
		MainPager pager = EngineApp.start(false);
		MapPageTest.fix(51.4760, -0.0570, 10f);
		// 0.001 degrees of latitude is about 0.11 km and 0.1 degrees about 11.12 km, the two
		// distances the list shows.
		own(pager, "Near", 51.4770, -0.0570);
		own(pager, "Afar", 51.5760, -0.0570);
		NewManageDbActivity manage = Robolectric.buildActivity(NewManageDbActivity.class).setup().get();
		manage.dbFilter(null);
		NewDbFilterActivity list = Robolectric.buildActivity(NewDbFilterActivity.class,
				shadowOf(manage).getNextStartedActivity()).setup().get();
		assertEquals("[0.11 km, 11.12 km]", rows(list, 2).toString());

		list.findViewById(R.id.tracknametxt).performClick();
		// The name header sorts Afar before Near, and the distance header puts Near first again.
		assertEquals("[Afar, Near]", rows(list, 1).toString());
		list.findViewById(R.id.trackdistancetxt).performClick();
		assertEquals("[Near, Afar]", rows(list, 1).toString());

		// the map icon of the first row shows that camera, then all of them
		TableLayout table = (TableLayout) list.findViewById(R.id.filtertablelayout);
		View firstMapIcon = null;
		// The loop runs bottom-up and keeps overwriting, so it ends on the topmost data row. Child
		// 5 of that row is its map icon.
		for (int i = table.getChildCount() - 1; i >= 0; i--) {
			if (table.getChildAt(i) instanceof TableRow && ((TableRow) table.getChildAt(i)).getChildCount() == 6) {
				firstMapIcon = ((TableRow) table.getChildAt(i)).getChildAt(5);
			}
		}
		firstMapIcon.performClick();
		GoogleMap map = ((SupportMapFragment) list.getSupportFragmentManager().findFragmentById(R.id.mapViewFragment)).getMap();
		assertEquals(View.VISIBLE, list.findViewById(R.id.mapLay).getVisibility());
		assertEquals(1, map.getMarkers().size());
		// After the distance sort the first row is Near, so the map centres on 51.4770.
		assertEquals(51.4770, map.getCameraPosition().target.latitude, 1E-9);
		list.showAllPoi(null);
		assertEquals(3, map.getMarkers().size());
		list.onBackPressed();
		assertEquals(View.GONE, list.findViewById(R.id.mapLay).getVisibility());

		// delete the first row's camera, then all
		((TableRow) firstMapIcon.getParent()).getChildAt(4).performClick();
		confirm();
		assertEquals("[Afar]", rows(list, 1).toString());
		// Near must also be gone from the camera cache: indexOf -1 means no camera of that name is
		// found at its position.
		assertEquals(-1, FactoryCameraCache.getInstance(list).findCameras(51.4770, -0.0570).stream()
				.map(FactoryCamera::getName).toList().indexOf("Near"));
		MapPageTest.tap(list.findViewById(R.id.clearLay), 1, 1);
		confirm();
		// With no rows left, the empty-state view is shown and the backup flag is set.
		assertEquals("[]", rows(list, 1).toString());
		assertEquals(View.VISIBLE, list.findViewById(R.id.noPrivateCam).getVisibility());
		assertTrue(BackupManager.getInstance(list).haveModification());

		// The add button on this screen starts NewInsertActivity.
		list.addNewPoi(null);
		assertEquals(NewInsertActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
	}
}
