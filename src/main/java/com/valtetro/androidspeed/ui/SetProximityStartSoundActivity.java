/*
 * Toggles one on/off sound setting: a row click writes the new value to SettingsContext, repaints
 * the two rows so the checked background marks the current value, and saves it as the text "true"
 * or "false" in the device preferences. The window flags are set before super.onCreate, and the
 * views are looked up before updateOnOffSelection runs, since it paints them.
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

import unnamed.PreferenceStore;

/**
 * Settings screen switching the start sound or the proximity sound on or off. SettingsContext's
 * start-sound flag, set by SettingsActivity before opening it, selects which of the two: true for
 * the start sound ("StartSounds"), false for the proximity sound ("ProximitySounds").
 */
public class SetProximityStartSoundActivity extends SampleActivity {

	private RelativeLayout onSoundLayout;

	private RelativeLayout offSoundLayout;

	private TextView titleView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must come before setContentView, so the title bar is dropped here,
		// ahead of the layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// When the always-on-top setting is on, the screen is also kept on while this page shows.
		if (SettingsContext.INSTANCE.getAlwaysOnTop()) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		super.onCreate(savedInstanceState);
		// The volume keys then adjust the music stream on this screen.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		setContentView(R.layout.new_proximity_start_sound_form);

		onSoundLayout = (RelativeLayout) this.findViewById(R.id.onsoundbgr);
		offSoundLayout = (RelativeLayout) this.findViewById(R.id.offsoundbgr);

		soundIcon = (ImageView) this.findViewById(R.id.soundIconImg);
		upgradeIcon = (ImageView) this.findViewById(R.id.upgradeIconImg);
		titleView = (TextView) this.findViewById(R.id.titleId);

		// Paints the initial selection from the stored value, before any click.
		this.updateOnOffSelection();
	}

	/**
	 * Click handler for the two rows: the onsound row switches the sound on, the offsound row off.
	 * Any view that is not a RelativeLayout raises AssertionError.
	 */
	public void setOnOffSound(View v) {
		if (!(v instanceof RelativeLayout)) {
			throw new AssertionError("Unexpected type: " + v);
		}
		switch (((RelativeLayout) v).getId()) {
		case R.id.onsoundbgr:
			setCurrentSound(true);
			this.updateOnOffSelection();
			break;
		case R.id.offsoundbgr:
			setCurrentSound(false);
			this.updateOnOffSelection();
			break;
		// Any other RelativeLayout id changes nothing, but the current value is still saved below.
		default:
		}
		// The value is read back from SettingsContext, so the saved string matches what
		// setCurrentSound stored; for example, on while editing the start sound saves "true" under
		// "StartSounds".
		PreferenceStore prefs = ApplicationContext.INSTANCE.getDevicePreferences();
		if (SettingsContext.INSTANCE.getEditingStartSound()) {
			prefs.setString("StartSounds", Boolean.toString(SettingsContext.INSTANCE.getStartSound()));
		} else {
			prefs.setString("ProximitySounds", Boolean.toString(SettingsContext.INSTANCE.getProximitySound()));
		}
	}

	/**
	 * The editing flag picks which setting to write; the other one is left unchanged.
	 */
	private static void setCurrentSound(boolean on) {
		if (SettingsContext.INSTANCE.getEditingStartSound()) {
			SettingsContext.INSTANCE.setStartSound(on);
		} else {
			SettingsContext.INSTANCE.setProximitySound(on);
		}
	}

	/**
	 * Exactly one of the two rows gets the checked background: on checks the onsound row, off
	 * checks the offsound row.
	 */
	private void updateOnOffSelection() {
		boolean on = SettingsContext.INSTANCE.getEditingStartSound() ? SettingsContext.INSTANCE.getStartSound()
				: SettingsContext.INSTANCE.getProximitySound();
		if (on) {
			onSoundLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_checked_01);
			offSoundLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
		} else {
			onSoundLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
			offSoundLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_checked_01);
		}

		this.updateSoundIcons();
	}

	@Override
	protected void onResume() {
		// The title is set on each resume from the same editing flag that chooses which setting
		// this screen changes.
		if (SettingsContext.INSTANCE.getEditingStartSound()) {
			titleView.setText(R.string.startsoundtitle);
		} else {
			titleView.setText(R.string.proximitysoundtitle);
		}
		helpPages = new String[]{"facebook.html", "settingsguide.html", "settings.html"};

		super.onResume();
	}
}
