/*
 * Settings screen where the user picks a default speed limit from a fixed list of rows, in km/h or
 * mph depending on the unit system. onCreate picks one of two layouts from ApplicationContext's
 * unit system, binds the option rows and highlights the row matching the current value. A click
 * handler writes the chosen number to SettingsContext, repaints the rows by reading that value
 * back, and then saves it as a string in the device preferences. The saved value is a bare integer
 * with no unit attached, and 0 belongs to the off row in both lists.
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

public class ChangeDefaultSpeedLimitActivity extends SampleActivity {

	/**
	 * Rows of the km/h list, repainted by refreshMetricSelection; offOption is also part of the
	 * mph list, since both handlers and both refresh methods use the one offbgr row.
	 */
	private RelativeLayout offOption;
	private RelativeLayout thirtyKmhOption;
	private RelativeLayout fortyKmhOption;
	private RelativeLayout fiftyKmhOption;
	private RelativeLayout sixtyKmhOption;
	private RelativeLayout seventyKmhOption;
	private RelativeLayout eightyKmhOption;
	private RelativeLayout ninetyKmhOption;
	// imperial
	private RelativeLayout twentyFiveMphOption;
	private RelativeLayout thirtyMphOption;
	private RelativeLayout thirtyFiveMphOption;
	private RelativeLayout fortyMphOption;
	private RelativeLayout fortyFiveMphOption;
	private RelativeLayout fiftyMphOption;
	private RelativeLayout fiftyFiveMphOption;
	private RelativeLayout sixtyMphOption;

	/**
	 * Title bar text, filled in onResume rather than onCreate.
	 */
	private TextView titleText;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		// The no-title feature has to be requested before setContentView below, because Android
		// rejects feature requests once content has been added; the fullscreen flags are likewise
		// set before super.onCreate and the layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Keep-screen-on is added only when the always-on setting is true. It is read once, here,
		// so a later change to that setting takes effect the next time this activity is created.
		if (SettingsContext.INSTANCE.getAlwaysOnTop()) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		super.onCreate(savedInstanceState);

		// While this screen is in front, the hardware volume keys adjust the music stream.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// Only the exact string "Metric" selects the km/h layout; any other value, null included,
		// loads the mph layout.
		if ("Metric".equals(ApplicationContext.INSTANCE.getUnitSystem())) {
			setContentView(R.layout.new_default_speed_limit);
		} else {
			setContentView(R.layout.new_default_speed_limit_imperial);
		}
		// Rows of both lists are looked up whichever layout was loaded. Rows absent from that
		// layout come back null from findViewById, so only the refresh method for the same unit
		// system is called below.
		offOption = (RelativeLayout) findViewById(R.id.offbgr);
		thirtyKmhOption = (RelativeLayout) findViewById(R.id.thirtykmhbgr);
		fortyKmhOption = (RelativeLayout) findViewById(R.id.fourtykmhbgr);
		fiftyKmhOption = (RelativeLayout) findViewById(R.id.fiftykmhbgr);
		sixtyKmhOption = (RelativeLayout) findViewById(R.id.sixtykmhbgr);
		seventyKmhOption = (RelativeLayout) findViewById(R.id.seventykmhbgr);
		eightyKmhOption = (RelativeLayout) findViewById(R.id.eightykmhbgr);
		ninetyKmhOption = (RelativeLayout) findViewById(R.id.ninetykmhbgr);
		twentyFiveMphOption = (RelativeLayout) findViewById(R.id.twentyfivebgr);
		thirtyMphOption = (RelativeLayout) findViewById(R.id.thirtybgr);
		thirtyFiveMphOption = (RelativeLayout) findViewById(R.id.thirtyfivebgr);
		fortyMphOption = (RelativeLayout) findViewById(R.id.fourtybgr);
		fortyFiveMphOption = (RelativeLayout) findViewById(R.id.forutyfivebgr);
		fiftyMphOption = (RelativeLayout) findViewById(R.id.fiftybgr);
		fiftyFiveMphOption = (RelativeLayout) findViewById(R.id.fiftyfivebgr);
		sixtyMphOption = (RelativeLayout) findViewById(R.id.sixtybgr);
		// soundIcon and upgradeIcon are fields inherited from SampleActivity, bound here to this
		// screen's views.
		soundIcon = (ImageView) findViewById(R.id.soundIconImg);
		upgradeIcon = (ImageView) findViewById(R.id.upgradeIconImg);
		titleText = (TextView) findViewById(R.id.titleId);

		// Same test as the layout choice above, so the refresh always matches the rows that were
		// loaded.
		if ("Metric".equals(ApplicationContext.INSTANCE.getUnitSystem())) {
			refreshMetricSelection();
		} else {
			refreshImperialSelection();
		}
	}

	/**
	 * Click handler for the km/h rows, with the public void (View) shape that a layout onClick
	 * attribute needs. It stores the number for the clicked row (fiftykmhbgr sets 50, offbgr sets
	 * 0) and then repaints. An id with no case leaves the setting unchanged, but the current value
	 * is still saved below. A source that is not a RelativeLayout throws AssertionError before
	 * anything is saved.
	 */
	public void setDefaultSpeedLimit(final View source) {
		if (source instanceof RelativeLayout) {
			switch (((RelativeLayout) source).getId()) {
				case R.id.offbgr:
					SettingsContext.INSTANCE.setDefaultSpeed(0);
					refreshMetricSelection();
					break;
				case R.id.thirtykmhbgr:
					SettingsContext.INSTANCE.setDefaultSpeed(30);
					refreshMetricSelection();
					break;
				case R.id.fourtykmhbgr:
					SettingsContext.INSTANCE.setDefaultSpeed(40);
					refreshMetricSelection();
					break;
				case R.id.fiftykmhbgr:
					SettingsContext.INSTANCE.setDefaultSpeed(50);
					refreshMetricSelection();
					break;
				case R.id.sixtykmhbgr:
					SettingsContext.INSTANCE.setDefaultSpeed(60);
					refreshMetricSelection();
					break;
				case R.id.seventykmhbgr:
					SettingsContext.INSTANCE.setDefaultSpeed(70);
					refreshMetricSelection();
					break;
				case R.id.eightykmhbgr:
					SettingsContext.INSTANCE.setDefaultSpeed(80);
					refreshMetricSelection();
					break;
				case R.id.ninetykmhbgr:
					SettingsContext.INSTANCE.setDefaultSpeed(90);
					refreshMetricSelection();
					break;
			}
		} else {
			throw new AssertionError("Unexpected type: " + source);
		}
		// The value is read back from SettingsContext rather than taken from the case, and saved
		// as its decimal string under DefaultSpeedLimit; the off row is saved as "0".
		ApplicationContext.INSTANCE.getDevicePreferences().setString("DefaultSpeedLimit", Integer.toString(SettingsContext.INSTANCE.getDefaultSpeed()));
	}

	/**
	 * mph counterpart of setDefaultSpeedLimit. It uses the same off row and the same preference
	 * key, but mph numbers, for example 25 for twentyfivebgr and 45 for forutyfivebgr, and it
	 * repaints with the imperial refresh.
	 */
	public void setDefaultSpeedLimitImperial(final View source) {
		if (source instanceof RelativeLayout) {
			switch (((RelativeLayout) source).getId()) {
				case R.id.offbgr:
					SettingsContext.INSTANCE.setDefaultSpeed(0);
					refreshImperialSelection();
					break;
				case R.id.twentyfivebgr:
					SettingsContext.INSTANCE.setDefaultSpeed(25);
					refreshImperialSelection();
					break;
				case R.id.thirtybgr:
					SettingsContext.INSTANCE.setDefaultSpeed(30);
					refreshImperialSelection();
					break;
				case R.id.thirtyfivebgr:
					SettingsContext.INSTANCE.setDefaultSpeed(35);
					refreshImperialSelection();
					break;
				case R.id.fourtybgr:
					SettingsContext.INSTANCE.setDefaultSpeed(40);
					refreshImperialSelection();
					break;
				case R.id.forutyfivebgr:
					SettingsContext.INSTANCE.setDefaultSpeed(45);
					refreshImperialSelection();
					break;
				case R.id.fiftybgr:
					SettingsContext.INSTANCE.setDefaultSpeed(50);
					refreshImperialSelection();
					break;
				case R.id.fiftyfivebgr:
					SettingsContext.INSTANCE.setDefaultSpeed(55);
					refreshImperialSelection();
					break;
				case R.id.sixtybgr:
					SettingsContext.INSTANCE.setDefaultSpeed(60);
					refreshImperialSelection();
					break;
			}
		} else {
			throw new AssertionError("Unexpected type: " + source);
		}
		ApplicationContext.INSTANCE.getDevicePreferences().setString("DefaultSpeedLimit", Integer.toString(SettingsContext.INSTANCE.getDefaultSpeed()));
	}

	/**
	 * Clears every km/h row to the plain background, then checks at most one row for the stored
	 * value. A value with no case here, such as 25 or 35 from the mph list, leaves every row
	 * unchecked. Example: a stored 70 ends with only seventyKmhOption checked.
	 */
	private void refreshMetricSelection() {
		offOption.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
		thirtyKmhOption.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
		fortyKmhOption.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
		fiftyKmhOption.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
		sixtyKmhOption.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
		seventyKmhOption.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
		eightyKmhOption.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
		ninetyKmhOption.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
		switch (SettingsContext.INSTANCE.getDefaultSpeed()) {
			case 0:
				offOption.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_checked_01);
				break;
			case 30:
				thirtyKmhOption.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_checked_01);
				break;
			case 40:
				fortyKmhOption.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_checked_01);
				break;
			case 50:
				fiftyKmhOption.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_checked_01);
				break;
			case 60:
				sixtyKmhOption.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_checked_01);
				break;
			case 70:
				seventyKmhOption.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_checked_01);
				break;
			case 80:
				eightyKmhOption.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_checked_01);
				break;
			case 90:
				ninetyKmhOption.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_checked_01);
				break;
		}
		// updateSoundIcons is inherited from SampleActivity and runs after every repaint.
		updateSoundIcons();
	}

	/**
	 * The same clear-then-mark pass over the mph rows, which cover 0 and 25 to 60 in steps of 5. A
	 * stored 70, 80 or 90 from the km/h list leaves every row unchecked.
	 */
	private void refreshImperialSelection() {
		offOption.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
		twentyFiveMphOption.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
		thirtyMphOption.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
		thirtyFiveMphOption.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
		fortyMphOption.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
		fortyFiveMphOption.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
		fiftyMphOption.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
		fiftyFiveMphOption.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
		sixtyMphOption.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
		switch (SettingsContext.INSTANCE.getDefaultSpeed()) {
			case 0:
				offOption.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_checked_01);
				break;
			case 25:
				twentyFiveMphOption.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_checked_01);
				break;
			case 30:
				thirtyMphOption.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_checked_01);
				break;
			case 35:
				thirtyFiveMphOption.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_checked_01);
				break;
			case 40:
				fortyMphOption.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_checked_01);
				break;
			case 45:
				fortyFiveMphOption.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_checked_01);
				break;
			case 50:
				fiftyMphOption.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_checked_01);
				break;
			case 55:
				fiftyFiveMphOption.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_checked_01);
				break;
			case 60:
				sixtyMphOption.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_checked_01);
				break;
		}
		updateSoundIcons();
	}

	@Override
	protected void onResume() {
		// The title and the inherited helpPages array are both assigned before super.onResume(),
		// so they are already in place when the base class's onResume runs.
		titleText.setText(R.string.defaultspeedlimittitle);
		helpPages = new String[] { "facebook.html", "settingsguide.html", "settings.html" };
		super.onResume();
	}
}
