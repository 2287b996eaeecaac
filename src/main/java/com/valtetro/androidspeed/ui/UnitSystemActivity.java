/*
 * Lets the user pick Metric or Imperial. When the choice differs from the current system, the
 * stored area, warning range, delete-camera range and default speed are converted to the nearest
 * allowed step of the new system. The label of the tapped row decides the choice. The converted
 * values are written to ApplicationContext and SettingsContext and saved as strings in device
 * preferences, together with the unit system and the limit-table flag. The rows are highlighted by
 * swapping background drawables, from the current system in onCreate and again after each choice.
 * Leaving by back, home or the back key first clears the BitmapUtils cache.
 */
package com.valtetro.androidspeed.ui;

import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtetro.androidspeed.contexts.ApplicationContext;
import com.valtetro.androidspeed.contexts.SettingsContext;
import com.valtetro.androidspeed.free.R;
import com.valtetro.androidspeed.ui.newui.SampleActivity;

import unnamed.BitmapUtils;
import unnamed.PreferenceStore;
import unnamed.SkipPointFinder;

public class UnitSystemActivity extends SampleActivity {
	/** Layout of the Metric option of the unit system form. */
	private RelativeLayout metricLayout;
	/** Layout of the Imperial option of the unit system form. */
	private RelativeLayout imperialLayout;
	private TextView titleView;

	/** {@inheritDoc} */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		if (SettingsContext.INSTANCE.getAlwaysOnTop()) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		setContentView(R.layout.new_unitsystem_form);
		metricLayout = (RelativeLayout) findViewById(R.id.metriclay);
		imperialLayout = (RelativeLayout) findViewById(R.id.imperiallay);
		soundIcon = (ImageView) findViewById(R.id.soundIconImg);
		upgradeIcon = (ImageView) findViewById(R.id.upgradeIconImg);
		titleView = (TextView) findViewById(R.id.titleId);
		// The row of the current system gets the checked background; any value other than "Metric"
		// highlights Imperial.
		if ("Metric".equals(ApplicationContext.INSTANCE.getUnitSystem())) {
			metricLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_checked_01);
			imperialLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
		} else {
			metricLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
			imperialLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_checked_01);
		}
		updateSoundIcons();
	}

	/**
	 * Click handler for both rows. It needs a RelativeLayout whose first child is a TextView; any
	 * other view raises AssertionError. Any label other than "Metric" takes the imperial branch.
	 */
	public void setUnitSys(final View v) {
		if (v instanceof RelativeLayout) {
			final String selectedSystem = ((TextView) ((RelativeLayout) v).getChildAt(0)).getText().toString();
			if ("Metric".equals(selectedSystem)) {
				// Convert the stored imperial settings to the nearest metric steps.
				if ("Imperial".equals(ApplicationContext.INSTANCE.getUnitSystem())) {
					// The cast applies to the converted meters before the integer division, so
					// kilometers are truncated; the result is then clamped to 1 through 7.
					int intValue = (int) SkipPointFinder.milesToMeters(ApplicationContext.INSTANCE.getArea()) / 1000;
					if (intValue == 0) {
						ApplicationContext.INSTANCE.setArea(1);
					} else if (intValue > 7) {
						ApplicationContext.INSTANCE.setArea(7);
					} else {
						ApplicationContext.INSTANCE.setArea(intValue);
					}

					// The conversion constants come from the application properties, which are
					// loaded here on first use.
					if (ApplicationContext.INSTANCE.getProp() == null) {
						ApplicationContext.INSTANCE.loadProperties(getApplicationContext());
					}
					// The imperial range is scaled by the yardmileconstant property, then
					// converted from miles to meters.
					float warningAreaMetric = SkipPointFinder.milesToMeters((float) (SettingsContext.INSTANCE.getWarningAreaImperialRange() * Double
							.parseDouble(ApplicationContext.INSTANCE.getProp().getProperty("yardmileconstant"))));
					// The range is snapped to 200, 300, 400, 500 or 1000 meters; for example, 420
					// m becomes 400 and 600 m becomes 1000.
					if (warningAreaMetric < 250) {
						SettingsContext.INSTANCE.setWarningAreaRange(200);
					} else if (warningAreaMetric < 350) {
						SettingsContext.INSTANCE.setWarningAreaRange(300);
					} else if (warningAreaMetric < 450) {
						SettingsContext.INSTANCE.setWarningAreaRange(400);
					} else if (warningAreaMetric < 550) {
						SettingsContext.INSTANCE.setWarningAreaRange(500);
					} else {
						SettingsContext.INSTANCE.setWarningAreaRange(1000);
					}
					// The same preference keys hold either metric or imperial numbers; the
					// "UnitSystem" value saved below tells which.
					ApplicationContext.INSTANCE.getDevicePreferences().setString("ProximityAreaRange", Integer.toString(ApplicationContext.INSTANCE.getArea()));
					ApplicationContext.INSTANCE.getDevicePreferences().setString("WarningAreaRange", Integer.toString(SettingsContext.INSTANCE.getWarningAreaRange()));

					// Yards to meters, truncated, then raised to the next step; for example, 50
					// yards gives 45, which becomes 50, and anything above 150 becomes 300.
					intValue = (int) (SettingsContext.INSTANCE.getDeleteCameraRange() * 0.9144);
					if (intValue <= 5) {
						SettingsContext.INSTANCE.setDeleteCameraRange(5);
					} else if (intValue <= 10) {
						SettingsContext.INSTANCE.setDeleteCameraRange(10);
					} else if (intValue <= 30) {
						SettingsContext.INSTANCE.setDeleteCameraRange(30);
					} else if (intValue <= 50) {
						SettingsContext.INSTANCE.setDeleteCameraRange(50);
					} else if (intValue <= 100) {
						SettingsContext.INSTANCE.setDeleteCameraRange(100);
					} else if (intValue <= 150) {
						SettingsContext.INSTANCE.setDeleteCameraRange(150);
					} else {
						SettingsContext.INSTANCE.setDeleteCameraRange(300);
					}
					ApplicationContext.INSTANCE.getDevicePreferences().setString("DeleteCamRange", Integer.toString(SettingsContext.INSTANCE.getDeleteCameraRange()));

					// mi/h to km/h, truncated, then raised to the next 10 from 30 to 90. For
					// example, 55 gives 88, which becomes 90. A stored 0 ("Off") becomes 30.
					intValue = (int) (SettingsContext.INSTANCE.getDefaultSpeed() / 0.621371192237334);
					if (intValue <= 30) {
						SettingsContext.INSTANCE.setDefaultSpeed(30);
					} else if (intValue <= 40) {
						SettingsContext.INSTANCE.setDefaultSpeed(40);
					} else if (intValue <= 50) {
						SettingsContext.INSTANCE.setDefaultSpeed(50);
					} else if (intValue <= 60) {
						SettingsContext.INSTANCE.setDefaultSpeed(60);
					} else if (intValue <= 70) {
						SettingsContext.INSTANCE.setDefaultSpeed(70);
					} else if (intValue <= 80) {
						SettingsContext.INSTANCE.setDefaultSpeed(80);
					} else {
						SettingsContext.INSTANCE.setDefaultSpeed(90);
					}
					ApplicationContext.INSTANCE.getDevicePreferences().setString("DefaultSpeedLimit", Integer.toString(SettingsContext.INSTANCE.getDefaultSpeed()));
				}
				// These run even when Metric was already selected, so tapping the current row
				// again only re-saves the same state.
				ApplicationContext.INSTANCE.setUnitSystem("Metric");
				SettingsContext.INSTANCE.setMetricTable(true);
				metricLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_checked_01);
				imperialLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
			} else {
				// Convert the stored metric settings to the nearest imperial steps.
				if ("Metric".equals(ApplicationContext.INSTANCE.getUnitSystem())) {
					// Kilometers to miles, truncated; a result of 0 becomes 1, and there is no
					// upper clamp in this direction.
					int intValue = (int) SkipPointFinder.metersToMiles(ApplicationContext.INSTANCE.getArea() * 1000f);
					if (intValue == 0) {
						ApplicationContext.INSTANCE.setArea(1);
					} else {
						ApplicationContext.INSTANCE.setArea(intValue);
					}

					if (ApplicationContext.INSTANCE.getProp() == null) {
						ApplicationContext.INSTANCE.loadProperties(getApplicationContext());
					}
					// The metric range is converted from meters to miles, then scaled by the
					// yardconstant property.
					float warningAreaImperial = (float) (SkipPointFinder.metersToMiles(SettingsContext.INSTANCE.getWarningAreaRange()) * Double.parseDouble(ApplicationContext.INSTANCE.getProp()
							.getProperty("yardconstant")));
					// The range is snapped to 250, 350, 500 or 1000; for example, 400 becomes 350
					// and 900 becomes 1000.
					if (warningAreaImperial < 300) {
						SettingsContext.INSTANCE.setWarningAreaImperialRange(250);
					} else if (warningAreaImperial < 450) {
						SettingsContext.INSTANCE.setWarningAreaImperialRange(350);
					} else if (warningAreaImperial < 800) {
						SettingsContext.INSTANCE.setWarningAreaImperialRange(500);
					} else {
						SettingsContext.INSTANCE.setWarningAreaImperialRange(1000);
					}
					ApplicationContext.INSTANCE.getDevicePreferences().setString("ProximityAreaRange", Integer.toString(ApplicationContext.INSTANCE.getArea()));
					ApplicationContext.INSTANCE.getDevicePreferences().setString("WarningAreaRange", Integer.toString(SettingsContext.INSTANCE.getWarningAreaImperialRange()));

					// Meters to yards, truncated, then raised to the next step; for example, 30 m
					// gives 32, which becomes 50, and anything above 150 becomes 350.
					intValue = (int) (SettingsContext.INSTANCE.getDeleteCameraRange() * 1.0936133);
					if (intValue <= 10) {
						SettingsContext.INSTANCE.setDeleteCameraRange(10);
					} else if (intValue <= 15) {
						SettingsContext.INSTANCE.setDeleteCameraRange(15);
					} else if (intValue <= 30) {
						SettingsContext.INSTANCE.setDeleteCameraRange(30);
					} else if (intValue <= 50) {
						SettingsContext.INSTANCE.setDeleteCameraRange(50);
					} else if (intValue <= 100) {
						SettingsContext.INSTANCE.setDeleteCameraRange(100);
					} else if (intValue <= 150) {
						SettingsContext.INSTANCE.setDeleteCameraRange(150);
					} else {
						SettingsContext.INSTANCE.setDeleteCameraRange(350);
					}
					ApplicationContext.INSTANCE.getDevicePreferences().setString("DeleteCamRange", Integer.toString(SettingsContext.INSTANCE.getDeleteCameraRange()));

					// km/h to mi/h, truncated, then raised to the next 5 from 25 to 60. For example,
					// 50 gives 31, which becomes 35. A stored 0 becomes 25.
					intValue = (int) (SettingsContext.INSTANCE.getDefaultSpeed() * 0.621371192237334);
					if (intValue <= 25) {
						SettingsContext.INSTANCE.setDefaultSpeed(25);
					} else if (intValue <= 30) {
						SettingsContext.INSTANCE.setDefaultSpeed(30);
					} else if (intValue <= 35) {
						SettingsContext.INSTANCE.setDefaultSpeed(35);
					} else if (intValue <= 40) {
						SettingsContext.INSTANCE.setDefaultSpeed(40);
					} else if (intValue <= 45) {
						SettingsContext.INSTANCE.setDefaultSpeed(45);
					} else if (intValue <= 50) {
						SettingsContext.INSTANCE.setDefaultSpeed(50);
					} else if (intValue <= 55) {
						SettingsContext.INSTANCE.setDefaultSpeed(55);
					} else {
						SettingsContext.INSTANCE.setDefaultSpeed(60);
					}
					ApplicationContext.INSTANCE.getDevicePreferences().setString("DefaultSpeedLimit", Integer.toString(SettingsContext.INSTANCE.getDefaultSpeed()));
				}
				// As in the metric branch, this runs even without a conversion, so the flag and
				// highlight always follow the tapped row.
				ApplicationContext.INSTANCE.setUnitSystem("Imperial");
				SettingsContext.INSTANCE.setMetricTable(false);
				metricLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
				imperialLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_checked_01);
			}
			// Saved after either branch, so the stored limit table always follows the unit system
			// chosen here, which overrides any toggle made on the settings screen.
			final PreferenceStore prefs = ApplicationContext.INSTANCE.getDevicePreferences();
			prefs.setString("UnitSystem", ApplicationContext.INSTANCE.getUnitSystem());
			if ("Metric".equals(ApplicationContext.INSTANCE.getUnitSystem())) {
				prefs.setString("LimitTable", "true");
			} else {
				prefs.setString("LimitTable", "false");
			}
		} else {
			throw new AssertionError("Unexpected type: " + v);
		}
	}

	/** {@inheritDoc} */
	@Override
	protected void onResume() {
		titleView.setText(R.string.unitsystitle);
		helpPages = new String[]{"facebook.html", "settingsguide.html", "settings.html"};
		super.onResume();
	}

	/**
	 * Each of the three ways of leaving clears the BitmapUtils instance for this context before
	 * the base class handles the navigation.
	 */
	@Override
	public void backButton(View view) {
		BitmapUtils.getInstance(this).clear();
		super.backButton(view);
	}

	@Override
	public void onBackPressed() {
		BitmapUtils.getInstance(this).clear();
		super.onBackPressed();
	}

	@Override
	public void getHomeView(View view) {
		BitmapUtils.getInstance(this).clear();
		super.getHomeView(view);
	}
}
