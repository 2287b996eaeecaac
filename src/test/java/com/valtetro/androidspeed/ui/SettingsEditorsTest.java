/*
 * Drives the settings screens the way a user would. The app is launched to MainPager, the menu's
 * settings entry opens the overview, and each row of the overview opens an editor activity. After
 * each pick, the overview is paused and resumed so it redraws, and the test checks both the text
 * shown and the value written to the device preference store. One overview controller is kept for
 * the whole test, so the checks also cover how later choices depend on earlier ones, such as
 * ranges converted when the unit system changes.
 */
package com.valtetro.androidspeed.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.valtetro.androidspeed.contexts.ApplicationContext;
import com.valtetro.androidspeed.contexts.SettingsContext;
import com.valtetro.androidspeed.AppSession;
import com.valtetro.androidspeed.free.R;
import com.valtetro.androidspeed.ui.newui.MainPager;
import com.valtetro.androidspeed.ui.newui.NewMenuActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import unnamed.DataInitializer;
import unnamed.PreferenceStore;

/** Menu, settings overview, each editor, the choice saved and shown on return. */
@RunWith(RobolectricTestRunner.class)
public class SettingsEditorsTest {
	/**
	 * Built once in setup and reused; openEditor reads its next started activity, and choose
	 * pauses and resumes it.
	 */
	private ActivityController<SettingsActivity> overview;
	private PreferenceStore prefs;

	@Before
	public void openSettingsFromMenu() throws Exception {
		MainPager pager = (MainPager) AppSession.launch().get();
		// The same store the app writes to, read back after each choice.
		prefs = ApplicationContext.INSTANCE.getDevicePreferences();
		pager.openMenuActivity();
		// Each hop builds the next activity from the intent the previous one recorded as started,
		// because Robolectric does not start it on its own.
		NewMenuActivity menu = Robolectric.buildActivity(NewMenuActivity.class, shadowOf(pager).getNextStartedActivity()).setup().get();
		menu.settings(null);
		overview = Robolectric.buildActivity(SettingsActivity.class, shadowOf(menu).getNextStartedActivity()).setup();
	}

	/** Clicks the overview row holding valueId and builds the editor it starts. */
	@SuppressWarnings("unchecked")
	private Activity openEditor(int valueId) throws Exception {
		((View) overview.get().findViewById(valueId).getParent()).performClick();
		// The row's click only records an intent. Its component names the editor class, which is
		// loaded by name so that one helper serves every editor.
		Intent intent = shadowOf(overview.get()).getNextStartedActivity();
		Class<? extends Activity> editor = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(editor, intent).setup().get();
	}

	/** Picks choiceId in the editor of row valueId, returns to the overview and checks both sides. */
	private void choose(int valueId, int choiceId, String shown, String key, String saved) throws Exception {
		openEditor(valueId).findViewById(choiceId).performClick();
		// Pausing and resuming makes the overview read the settings again, so its text reflects
		// the editor's choice.
		overview.pause().resume();
		assertEquals(shown, ((TextView) overview.get().findViewById(valueId)).getText().toString());
		assertEquals(saved, prefs.getString(key));
	}

	@Test
	public void eachEditorSavesItsChoiceAndTheOverviewShowsIt() throws Exception {
		choose(R.id.metrictext, R.id.metriclay, "Metric", "UnitSystem", "Metric");
		choose(R.id.areavalue, R.id.fivekmbgr, "5 km", "ProximityAreaRange", "5");
		choose(R.id.warningareavalue, R.id.fourhmbgr, "400 m", "WarningAreaRange", "400");
		choose(R.id.deletecamrangevalue, R.id.fiftymbgr, "50 m", "DeleteCamRange", "50");
		choose(R.id.startnewtrackvalue, R.id.twohourbgr, "2 h", "StartNewTrackAfter", "2");
		choose(R.id.addcamtimeoutvalue, R.id.tensecbgr, "10 s", "AddCamTimeout", "10");
		choose(R.id.defaultspeedlimitvalue, R.id.sixtykmhbgr, "60 km/h", "DefaultSpeedLimit", "60");
		choose(R.id.displayoptionsvalue, R.id.defaultbgr, "Default", "DisplayOptions", "false");
		choose(R.id.cameraConfvalue, R.id.offsoundbgr, "Sounds off", "ConfirmDelete", "false");
		choose(R.id.coordinateValue, R.id.dmsbgr, "Degrees, minutes, seconds", "CoordinateSystem", "false");

		// Imperial converts the ranges and the default speed to the nearest imperial steps.
		choose(R.id.metrictext, R.id.imperiallay, "Imperial", "UnitSystem", "Imperial");
		// a new start reads the settings back from what was stored
		DataInitializer.instance = null;
		// With the cached instance cleared, getInstance builds a new one from the stored values,
		// as on a fresh start.
		DataInitializer.getInstance();
		overview.pause().resume();
		// 5 km is about 3.1 mi, so the proximity range shows as 3 mi.
		assertEquals("3 mi", ((TextView) overview.get().findViewById(R.id.areavalue)).getText().toString());
		assertEquals("350 yard", ((TextView) overview.get().findViewById(R.id.warningareavalue)).getText().toString());
		// The delete range was 50 m before the switch and is now stored as 100.
		assertEquals("100", prefs.getString("DeleteCamRange"));
		// 60 km/h is 37 mi/h
		assertEquals("40", prefs.getString("DefaultSpeedLimit"));
		// After the unit switch, the limit-sign table flag is stored as "false".
		assertEquals("false", prefs.getString("LimitTable"));
		choose(R.id.areavalue, R.id.twomibgr, "2 mi", "ProximityAreaRange", "2");
		choose(R.id.warningareavalue, R.id.fivehyardbgr, "500 yard", "WarningAreaRange", "500");
		choose(R.id.defaultspeedlimitvalue, R.id.offbgr, "Off", "DefaultSpeedLimit", "0");
		choose(R.id.defaultspeedlimitvalue, R.id.fiftyfivebgr, "55 mi/h", "DefaultSpeedLimit", "55");

		// The limit-sign table flips on the overview itself.
		View metricSigns = overview.get().findViewById(R.id.samplelimitindicator);
		((View) metricSigns.getParent()).performClick();
		assertEquals(View.VISIBLE, metricSigns.getVisibility());
		assertEquals("true", prefs.getString("LimitTable"));

		// Back to metric, the two ranges are stored converted as well.
		choose(R.id.metrictext, R.id.metriclay, "Metric", "UnitSystem", "Metric");
		// 2 mi is about 3.2 km, stored as 3; 500 yard is about 457 m, stored as 500.
		assertEquals("3", prefs.getString("ProximityAreaRange"));
		assertEquals("500", prefs.getString("WarningAreaRange"));
		// 55 mi/h is 88 km/h
		assertEquals("90", prefs.getString("DefaultSpeedLimit"));
	}

	@Test
	public void warningSoundStartProximitySoundAndRunInBackEditors() throws Exception {
		openEditor(R.id.warningsoundsvalue).findViewById(R.id.soundsonlybgr).performClick();
		// The sound choice is kept both in SettingsContext and, as a string, in the store.
		assertEquals(2, SettingsContext.INSTANCE.getSoundSettings());
		assertEquals("2", prefs.getString("WarningSound"));

		// Proximity sound is switched on first so the next checks show that turning the start
		// sound off leaves it on.
		SettingsContext.INSTANCE.setProximitySound(true);
		Activity start = openEditor(R.id.startsoundsvalue);
		// The start and proximity editors both use the offsoundbgr id, so the title shows which
		// editor was opened.
		assertEquals("START SOUND", ((TextView) start.findViewById(R.id.titleId)).getText().toString());
		start.findViewById(R.id.offsoundbgr).performClick();
		assertFalse(SettingsContext.INSTANCE.getStartSound());
		assertTrue(SettingsContext.INSTANCE.getProximitySound());
		assertEquals("false", prefs.getString("StartSounds"));

		Activity proximity = openEditor(R.id.proximitysoundsvalue);
		assertEquals("PROXIMITY SOUND", ((TextView) proximity.findViewById(R.id.titleId)).getText().toString());
		proximity.findViewById(R.id.offsoundbgr).performClick();
		assertFalse(SettingsContext.INSTANCE.getProximitySound());
		assertEquals("false", prefs.getString("ProximitySounds"));

		choose(R.id.runinbackgroundvalue, R.id.enablebgr, "Enable", "RunInBack", "true");
		// The free version shows every sound as off, whatever is stored.
		assertEquals("Sounds off", ((TextView) overview.get().findViewById(R.id.warningsoundsvalue)).getText().toString());
	}
}
