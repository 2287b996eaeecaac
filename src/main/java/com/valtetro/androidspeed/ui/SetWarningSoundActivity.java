/*
 * Settings screen whose four rows pick the warning sound mode. onCreate applies the window flags,
 * inflates the layout, finds the rows and the inherited icon fields, and marks the stored mode.
 * Each tap stores the row's mode in SettingsContext, redraws the rows and saves the mode as its
 * decimal text. onResume sets the title and help pages before handing over to the superclass.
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

/**
 * Settings screen choosing the warning sound mode: 1 sounds on, 2 only above the limit, 3 once,
 * 4 off. The mode is kept in SettingsContext and saved as the "WarningSound" preference.
 */
public class SetWarningSoundActivity extends SampleActivity {

	private RelativeLayout soundsOnLayout;
	private RelativeLayout soundsOnlyLayout;
	private RelativeLayout soundsOnceLayout;
	private RelativeLayout soundsOffLayout;
	private TextView titleView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, so the title bar and fullscreen
		// flags are set first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		if (SettingsContext.INSTANCE.getAlwaysOnTop()) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		super.onCreate(savedInstanceState);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		setContentView(R.layout.new_warning_sound_form);

		soundsOnLayout = (RelativeLayout) this.findViewById(R.id.soundsonbgr);
		soundsOnlyLayout = (RelativeLayout) this.findViewById(R.id.soundsonlybgr);
		soundsOnceLayout = (RelativeLayout) this.findViewById(R.id.soundsoncebgr);
		soundsOffLayout = (RelativeLayout) this.findViewById(R.id.soundsoffbgr);

		soundIcon = (ImageView) this.findViewById(R.id.soundIconImg);
		upgradeIcon = (ImageView) this.findViewById(R.id.upgradeIconImg);
		titleView = (TextView) this.findViewById(R.id.titleId);

		this.updateWarningSoundSelection();
	}

	/**
	 * Click handler for the four rows. Any view that is not a RelativeLayout raises
	 * AssertionError.
	 */
	public void setWarningSound(View v) {
		if (!(v instanceof RelativeLayout)) {
			throw new AssertionError("Unexpected type: " + v);
		}
		switch (((RelativeLayout) v).getId()) {
		case R.id.soundsonbgr:
			// These mode numbers are the ones the class comment names, and
			// updateWarningSoundSelection compares against the same numbers, so both places must
			// change together.
			SettingsContext.INSTANCE.setSoundSettings(1);
			this.updateWarningSoundSelection();
			break;
		case R.id.soundsonlybgr:
			SettingsContext.INSTANCE.setSoundSettings(2);
			this.updateWarningSoundSelection();
			break;
		case R.id.soundsoncebgr:
			SettingsContext.INSTANCE.setSoundSettings(3);
			this.updateWarningSoundSelection();
			break;
		case R.id.soundsoffbgr:
			SettingsContext.INSTANCE.setSoundSettings(4);
			this.updateWarningSoundSelection();
			break;
		// Any other RelativeLayout leaves the mode as it was, yet the current value is still saved
		// below.
		default:
		}
		// The mode is saved as text; a tap on the once row, for example, stores "3".
		ApplicationContext.INSTANCE.getDevicePreferences().setString("WarningSound",
				Integer.toString(SettingsContext.INSTANCE.getSoundSettings()));
	}

	/**
	 * Marks the row of the current mode; the sound icons are refreshed afterwards.
	 */
	private void updateWarningSoundSelection() {
		// Each row is compared on its own, so a mode outside 1 to 4 leaves no row checked; mode 2,
		// for example, checks only the soundsonly row.
		int mode = SettingsContext.INSTANCE.getSoundSettings();
		soundsOnLayout.setBackgroundResource(mode == 1 ? R.drawable.new_isch_settings_ins_bgr_checked_01 : R.drawable.new_isch_settings_ins_bgr_01);
		soundsOnlyLayout.setBackgroundResource(mode == 2 ? R.drawable.new_isch_settings_ins_bgr_checked_01 : R.drawable.new_isch_settings_ins_bgr_01);
		soundsOnceLayout.setBackgroundResource(mode == 3 ? R.drawable.new_isch_settings_ins_bgr_checked_01 : R.drawable.new_isch_settings_ins_bgr_01);
		soundsOffLayout.setBackgroundResource(mode == 4 ? R.drawable.new_isch_settings_ins_bgr_checked_01 : R.drawable.new_isch_settings_ins_bgr_01);

		this.updateSoundIcons();
	}

	@Override
	protected void onResume() {
		titleView.setText(R.string.warningsoundstitle);
		helpPages = new String[]{"facebook.html", "settingsguide.html", "settings.html"};

		super.onResume();
	}
}
