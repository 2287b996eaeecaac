/*
 * Settings screen for the delete-camera range, a number chosen from seven rows whose layout and
 * values depend on the unit system. onCreate loads the metric or imperial layout, binds the seven
 * rows and highlights the row matching the value held in SettingsContext. Each click handler
 * writes a number to SettingsContext, repaints by reading it back and saves it as a string under
 * DeleteCamRange. The same row ids serve both layouts. The imperial handler maps the first, second
 * and last rows to 10, 15 and 350 instead of 5, 10 and 300, so its highlighting needs both refresh
 * methods, run in a set order.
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

public class ChangeDeleteCamRangeActivity extends SampleActivity {

	/**
	 * Rows in list order. They are looked up by the same ids whichever layout is loaded, so these
	 * seven fields serve both unit systems.
	 */
	private RelativeLayout fiveMOption;
	private RelativeLayout tenMOption;
	private RelativeLayout thirtyMOption;
	private RelativeLayout fiftyMOption;
	private RelativeLayout oneHundredMOption;
	private RelativeLayout oneHundredFiftyMOption;
	private RelativeLayout threeHundredMOption;

	private TextView titleText;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		// The no-title feature must be requested before any content is set, and the window flags
		// are set before super.onCreate. Keep-screen-on follows the always-on setting as read at
		// creation.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		if (SettingsContext.INSTANCE.getAlwaysOnTop()) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		super.onCreate(savedInstanceState);

		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// Only the exact string "Metric" selects the metric layout; any other value, null
		// included, loads the imperial one.
		if ("Metric".equals(ApplicationContext.INSTANCE.getUnitSystem())) {
			setContentView(R.layout.new_delete_camera_range);
		} else {
			setContentView(R.layout.new_delete_cam_range_imperial);
		}

		// The same seven ids are looked up for either layout, so every handler and refresh below
		// works on the same seven rows.
		fiveMOption = (RelativeLayout) findViewById(R.id.fivembgr);
		tenMOption = (RelativeLayout) findViewById(R.id.tenmbgr);
		thirtyMOption = (RelativeLayout) findViewById(R.id.thirtymbgr);
		fiftyMOption = (RelativeLayout) findViewById(R.id.fiftymbgr);
		oneHundredMOption = (RelativeLayout) findViewById(R.id.onehbgr);
		oneHundredFiftyMOption = (RelativeLayout) findViewById(R.id.onehfivebgr);
		threeHundredMOption = (RelativeLayout) findViewById(R.id.threehbgr);
		soundIcon = (ImageView) findViewById(R.id.soundIconImg);
		upgradeIcon = (ImageView) findViewById(R.id.upgradeIconImg);
		titleText = (TextView) findViewById(R.id.titleId);

		// The metric pass always runs first and handles 5, 10, 30, 50, 100, 150 and 300. The
		// imperial pass then runs only when the unit system is exactly "Imperial" and repaints for
		// 10, 15 and 350. A stored 10 is therefore checked on the second row by the metric pass
		// and then moved to the first row by the imperial pass. A unit system matching neither
		// string gets the imperial layout from above but only the metric pass.
		refreshMetricSelection();
		if ("Imperial".equals(ApplicationContext.INSTANCE.getUnitSystem())) {
			refreshImperialSelection();
		}
	}

	/**
	 * Metric click handler. It maps each row to a value, from fivembgr at 5 up to threehbgr at
	 * 300, and repaints with the metric pass only. An unmatched id changes nothing, but the
	 * current value is still saved below. A source that is not a RelativeLayout throws
	 * AssertionError before anything is saved.
	 */
	public void setDeleteCameraRange(final View source) {
		if (source instanceof RelativeLayout) {
			switch (((RelativeLayout) source).getId()) {
				case R.id.fivembgr:
					SettingsContext.INSTANCE.setDeleteCameraRange(5);
					refreshMetricSelection();
					break;
				case R.id.tenmbgr:
					SettingsContext.INSTANCE.setDeleteCameraRange(10);
					refreshMetricSelection();
					break;
				case R.id.thirtymbgr:
					SettingsContext.INSTANCE.setDeleteCameraRange(30);
					refreshMetricSelection();
					break;
				case R.id.fiftymbgr:
					SettingsContext.INSTANCE.setDeleteCameraRange(50);
					refreshMetricSelection();
					break;
				case R.id.onehbgr:
					SettingsContext.INSTANCE.setDeleteCameraRange(100);
					refreshMetricSelection();
					break;
				case R.id.onehfivebgr:
					SettingsContext.INSTANCE.setDeleteCameraRange(150);
					refreshMetricSelection();
					break;
				case R.id.threehbgr:
					SettingsContext.INSTANCE.setDeleteCameraRange(300);
					refreshMetricSelection();
					break;
			}
		} else {
			throw new AssertionError("Unexpected type: " + source);
		}
		// The value is read back from SettingsContext and saved as its decimal string, for example
		// "150" after the onehfivebgr row.
		ApplicationContext.INSTANCE.getDevicePreferences().setString("DeleteCamRange", Integer.toString(SettingsContext.INSTANCE.getDeleteCameraRange()));
	}

	/**
	 * Imperial click handler on the same row ids, mapping them to 10, 15, 30, 50, 100, 150 and
	 * 350. Both passes run, metric first, because the imperial pass has cases only for 10, 15 and
	 * 350, so 30, 50, 100 and 150 are painted by the metric pass alone. Example: the fivembgr row
	 * stores 10. The metric pass checks tenMOption, and then the imperial pass repaints all seven
	 * rows and checks fiveMOption instead.
	 */
	public void setDeleteCameraRangeImperial(final View source) {
		if (source instanceof RelativeLayout) {
			switch (((RelativeLayout) source).getId()) {
				case R.id.fivembgr:
					SettingsContext.INSTANCE.setDeleteCameraRange(10);
					refreshMetricSelection();
					refreshImperialSelection();
					break;
				case R.id.tenmbgr:
					SettingsContext.INSTANCE.setDeleteCameraRange(15);
					refreshMetricSelection();
					refreshImperialSelection();
					break;
				case R.id.thirtymbgr:
					SettingsContext.INSTANCE.setDeleteCameraRange(30);
					refreshMetricSelection();
					refreshImperialSelection();
					break;
				case R.id.fiftymbgr:
					SettingsContext.INSTANCE.setDeleteCameraRange(50);
					refreshMetricSelection();
					refreshImperialSelection();
					break;
				case R.id.onehbgr:
					SettingsContext.INSTANCE.setDeleteCameraRange(100);
					refreshMetricSelection();
					refreshImperialSelection();
					break;
				case R.id.onehfivebgr:
					SettingsContext.INSTANCE.setDeleteCameraRange(150);
					refreshMetricSelection();
					refreshImperialSelection();
					break;
				case R.id.threehbgr:
					// The metric pass has no case for 350 and leaves every background unchanged,
					// so the imperial pass that follows is the only one that checks the last row.
					SettingsContext.INSTANCE.setDeleteCameraRange(350);
					refreshMetricSelection();
					refreshImperialSelection();
					break;
			}
		} else {
			throw new AssertionError("Unexpected type: " + source);
		}
		// Saved under the same key as the metric handler, so only the stored number shows which
		// list it came from.
		ApplicationContext.INSTANCE.getDevicePreferences().setString("DeleteCamRange", Integer.toString(SettingsContext.INSTANCE.getDeleteCameraRange()));
	}

	/**
	 * Each case sets all seven backgrounds with exactly one checked, so no reset pass is needed
	 * first. A value with no case, such as 15 or 350, leaves every background as it was before the
	 * call.
	 */
	private void refreshMetricSelection() {
		switch (SettingsContext.INSTANCE.getDeleteCameraRange()) {
			case 5:
				fiveMOption.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_checked_01);
				tenMOption.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
				thirtyMOption.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
				fiftyMOption.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
				oneHundredMOption.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
				oneHundredFiftyMOption.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
				threeHundredMOption.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
				break;
			case 10:
				fiveMOption.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
				tenMOption.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_checked_01);
				thirtyMOption.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
				fiftyMOption.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
				oneHundredMOption.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
				oneHundredFiftyMOption.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
				threeHundredMOption.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
				break;
			case 30:
				fiveMOption.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
				tenMOption.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
				thirtyMOption.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_checked_01);
				fiftyMOption.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
				oneHundredMOption.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
				oneHundredFiftyMOption.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
				threeHundredMOption.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
				break;
			case 50:
				fiveMOption.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
				tenMOption.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
				thirtyMOption.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
				fiftyMOption.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_checked_01);
				oneHundredMOption.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
				oneHundredFiftyMOption.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
				threeHundredMOption.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
				break;
			case 100:
				fiveMOption.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
				tenMOption.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
				thirtyMOption.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
				fiftyMOption.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
				oneHundredMOption.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_checked_01);
				oneHundredFiftyMOption.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
				threeHundredMOption.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
				break;
			case 150:
				fiveMOption.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
				tenMOption.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
				thirtyMOption.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
				fiftyMOption.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
				oneHundredMOption.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
				oneHundredFiftyMOption.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_checked_01);
				threeHundredMOption.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
				break;
			case 300:
				fiveMOption.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
				tenMOption.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
				thirtyMOption.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
				fiftyMOption.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
				oneHundredMOption.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
				oneHundredFiftyMOption.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
				threeHundredMOption.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_checked_01);
				break;
		}
		// updateSoundIcons is inherited from SampleActivity and runs after every repaint.
		updateSoundIcons();
	}

	/**
	 * Imperial-only pass with cases for 10, 15 and 350, checking the first, second and last rows.
	 * For any other value it changes no background and relies on the metric pass run just before
	 * it.
	 */
	private void refreshImperialSelection() {
		switch (SettingsContext.INSTANCE.getDeleteCameraRange()) {
			case 10:
				fiveMOption.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_checked_01);
				tenMOption.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
				thirtyMOption.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
				fiftyMOption.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
				oneHundredMOption.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
				oneHundredFiftyMOption.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
				threeHundredMOption.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
				break;
			case 15:
				fiveMOption.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
				tenMOption.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_checked_01);
				thirtyMOption.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
				fiftyMOption.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
				oneHundredMOption.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
				oneHundredFiftyMOption.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
				threeHundredMOption.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
				break;
			case 350:
				fiveMOption.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
				tenMOption.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
				thirtyMOption.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
				fiftyMOption.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
				oneHundredMOption.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
				oneHundredFiftyMOption.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
				threeHundredMOption.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_checked_01);
				break;
		}
		updateSoundIcons();
	}

	@Override
	protected void onResume() {
		// The title and the inherited helpPages array are assigned before super.onResume(), so
		// they are in place when the base class's onResume runs.
		titleText.setText(R.string.deletecamtitle);
		helpPages = new String[] { "facebook.html", "settingsguide.html", "settings.html" };
		super.onResume();
	}
}
