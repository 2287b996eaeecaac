/*
 * Settings screen that chooses between decimal and degrees-minutes-seconds coordinates through the
 * simple-coordinate-system flag in SettingsContext.INSTANCE. onCreate inflates the form, caches
 * both rows and marks the current choice. A tapped row goes to setCoordinateSys, which sets the
 * flag, repaints the rows and saves it as "true" or "false" under "CoordinateSystem".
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

public class CoordinateSystemActivity extends SampleActivity {

	private RelativeLayout decimalLayout;
	
	private RelativeLayout dmsLayout;
	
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

		setContentView(R.layout.new_change_coordinate_system);
		
		decimalLayout = (RelativeLayout)this.findViewById(R.id.decimalbgr);
		dmsLayout = (RelativeLayout)this.findViewById(R.id.dmsbgr);
		
        // The icon fields are inherited from SampleActivity and are filled before
        // updateCoordinateSelection calls updateSoundIcons.
        soundIcon = (ImageView)this.findViewById(R.id.soundIconImg);
        upgradeIcon = (ImageView)this.findViewById(R.id.upgradeIconImg);
		titleView = (TextView)this.findViewById(R.id.titleId);

		this.updateCoordinateSelection();
	}
	
	/**
	 * Tapping decimalbgr sets the flag to true and tapping dmsbgr sets it to false. A view that is
	 * not a RelativeLayout throws AssertionError, and an unknown id changes nothing.
	 */
	public void setCoordinateSys(View v) {
		if (!(v instanceof RelativeLayout)) {
			throw new AssertionError("Unexpected type: " + v);
		}
		switch (((RelativeLayout)v).getId()) {
		case R.id.decimalbgr:
			SettingsContext.INSTANCE.setSimpleCoordinateSystem(true);
			this.updateCoordinateSelection();
			break;
		case R.id.dmsbgr:
			SettingsContext.INSTANCE.setSimpleCoordinateSystem(false);
			this.updateCoordinateSelection();
			break;
		default:
		}
		// Saves the flag read back after the switch, so the stored string always matches
		// SettingsContext, even for an unknown id.
		PreferenceStore prefs = ApplicationContext.INSTANCE.getDevicePreferences(); 
		if (SettingsContext.INSTANCE.getSimpleCoordinateSystem()) {
			prefs.setString("CoordinateSystem", "true");
		} else {
			prefs.setString("CoordinateSystem", "false");
		}
	}
	
	/**
	 * The decimal row is checked when the flag is true and the DMS row when it is false.
	 */
	private void updateCoordinateSelection() {
		if (SettingsContext.INSTANCE.getSimpleCoordinateSystem()) {
			decimalLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_checked_01);
			dmsLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
		} else {
			decimalLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
			dmsLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_checked_01);
		}

		this.updateSoundIcons();
	}
	
	@Override
	protected void onResume() {
		// Title and help pages are set before super.onResume runs.
		titleView.setText(R.string.coordsystitle);
		helpPages = new String[]{"facebook.html", "settingsguide.html", "settings.html"};
		
		super.onResume();
	}
}
