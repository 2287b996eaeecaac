/*
 * Settings screen with two rows that choose whether the app keeps running in the background.
 * onCreate sets window flags before the superclass runs, inflates the layout, fills the inherited
 * sound and upgrade icon fields and draws the current choice. A tap on a row updates
 * SettingsContext, redraws both rows and writes "true" or "false" to the device preferences.
 * onResume sets the title and help pages before calling the superclass's onResume.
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
 * Settings screen enabling or disabling running in the background, saved as "RunInBack".
 */
public class RunInBackActivity extends SampleActivity {

	private RelativeLayout enableLayout;

	private RelativeLayout disableLayout;

	private TextView titleView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is set, so these flags come ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		if (SettingsContext.INSTANCE.getAlwaysOnTop()) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		super.onCreate(savedInstanceState);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		setContentView(R.layout.new_run_in_back_form);

		enableLayout = (RelativeLayout) this.findViewById(R.id.enablebgr);
		disableLayout = (RelativeLayout) this.findViewById(R.id.disablebgr);

		// Fields inherited from SampleActivity; they are filled before updateRunInBackSelection
		// runs, because it ends by calling updateSoundIcons.
		soundIcon = (ImageView) this.findViewById(R.id.soundIconImg);
		upgradeIcon = (ImageView) this.findViewById(R.id.upgradeIconImg);
		titleView = (TextView) this.findViewById(R.id.titleId);

		this.updateRunInBackSelection();
	}

	/**
	 * Click handler for the two rows: the enable row sets true, the disable row sets false. Any
	 * view that is not a RelativeLayout raises AssertionError.
	 */
	public void setRunInBack(View v) {
		if (!(v instanceof RelativeLayout)) {
			throw new AssertionError("Unexpected type: " + v);
		}
		switch (((RelativeLayout) v).getId()) {
		case R.id.enablebgr:
			SettingsContext.INSTANCE.setRunInBack(true);
			this.updateRunInBackSelection();
			break;
		case R.id.disablebgr:
			SettingsContext.INSTANCE.setRunInBack(false);
			this.updateRunInBackSelection();
			break;
		// Any other RelativeLayout changes nothing, but the current setting is still written out
		// below.
		default:
		}
		// The preference is saved after every tap, even when the value did not change.
		PreferenceStore prefs = ApplicationContext.INSTANCE.getDevicePreferences();
		if (SettingsContext.INSTANCE.getRunInBack()) {
			prefs.setString("RunInBack", "true");
		} else {
			prefs.setString("RunInBack", "false");
		}
	}

	/**
	 * Exactly one of the two rows is checked at any time; the sound icons are refreshed
	 * afterwards.
	 */
	private void updateRunInBackSelection() {
		if (SettingsContext.INSTANCE.getRunInBack()) {
			enableLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_checked_01);
			disableLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
		} else {
			enableLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
			disableLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_checked_01);
		}

		this.updateSoundIcons();
	}

	@Override
	protected void onResume() {
		titleView.setText(R.string.runinbacktitle);
		helpPages = new String[]{"facebook.html", "settingsguide.html", "settings.html"};

		super.onResume();
	}
}
