/*
 * Settings screen with two rows that switch the camera delete-confirmation flag on or off.
 * onCreate inflates the form, caches both rows and marks the current flag. A tapped row goes to
 * setConfirmDelete, which updates SettingsContext.INSTANCE, repaints the rows and saves the flag
 * as "true" or "false" under "ConfirmDelete".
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
 * Settings screen toggling whether deleting a camera asks for confirmation. The rows keep their
 * sound-named ids.
 */
public class ConfirmDeleteActivity extends SampleActivity {

	private RelativeLayout confirmOnLayout;
	
	private RelativeLayout confirmOffLayout;
	
	private TextView titleView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	    		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		if (SettingsContext.INSTANCE.getAlwaysOnTop()) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		super.onCreate(savedInstanceState);        
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

		setContentView(R.layout.new_confirm_delete_form);
		
		confirmOnLayout = (RelativeLayout)this.findViewById(R.id.onsoundbgr);
		confirmOffLayout = (RelativeLayout)this.findViewById(R.id.offsoundbgr);
		
        // The icon fields are inherited from SampleActivity and are filled before
        // updateConfirmSelection calls updateSoundIcons.
        soundIcon = (ImageView)this.findViewById(R.id.soundIconImg);
        upgradeIcon = (ImageView)this.findViewById(R.id.upgradeIconImg);
		titleView = (TextView)this.findViewById(R.id.titleId);

		// Must follow the lookups, because it dereferences both row fields.
		this.updateConfirmSelection();
	}
	
	/**
	 * Any view that is not a RelativeLayout throws AssertionError, and an unknown id leaves the
	 * flag unchanged.
	 */
	public void setConfirmDelete(View v) {
		if (!(v instanceof RelativeLayout)) {
			throw new AssertionError("Unexpected type: " + v);
		}
		switch (((RelativeLayout)v).getId()) {
		case R.id.onsoundbgr:
			SettingsContext.INSTANCE.setCameraConfirmationDelete(true);
			this.updateConfirmSelection();
			break;
		case R.id.offsoundbgr:
			SettingsContext.INSTANCE.setCameraConfirmationDelete(false);
			this.updateConfirmSelection();
			break;
		default:
		}
		// Saves the flag as read back from SettingsContext after the switch, so an unknown id
		// saves the existing value again.
		PreferenceStore prefs = ApplicationContext.INSTANCE.getDevicePreferences(); 
		if (SettingsContext.INSTANCE.getCameraConfirmationDelete()) {
			prefs.setString("ConfirmDelete", "true");
		} else {
			prefs.setString("ConfirmDelete", "false");
		}
	}
	
	/**
	 * Exactly one of the two rows gets the checked background: the "on" row when the flag is true,
	 * the "off" row otherwise.
	 */
	private void updateConfirmSelection() {
		if (SettingsContext.INSTANCE.getCameraConfirmationDelete()) {
			confirmOnLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_checked_01);
			confirmOffLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
		} else {
			confirmOnLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
			confirmOffLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_checked_01);
		}

		this.updateSoundIcons();
	}

	@Override
	protected void onResume() {
		// Title and help pages are in place before super.onResume runs.
		titleView.setText(R.string.confirmdeletetitle);
		helpPages = new String[]{"facebook.html", "settingsguide.html", "settings.html"};

		super.onResume();
	}
}
