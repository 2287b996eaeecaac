/*
 * Settings screen for the start-new-track time, which takes one of the values 1, 2, 5 or 12.
 * onCreate sets up the window, inflates the form, caches four option rows and marks the row for
 * the value held in SettingsContext.INSTANCE. A tapped row reaches setStartNewTrackTime, which
 * stores the row's value, repaints the rows through updateTimeSelection and saves the value as a
 * string under "StartNewTrackAfter" in the device preferences. SettingsContext.INSTANCE is the
 * state both methods read.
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

public class ChangeNewTrackTimeActivity extends SampleActivity {

	private RelativeLayout oneHourLayout;
	
	private RelativeLayout twoHourLayout;
	
	private RelativeLayout fiveHourLayout;
	
	private RelativeLayout twelveHourLayout;
	
	private TextView titleView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The no-title feature is requested before any content is set, as Android requires, and
		// the fullscreen flags go on the window before super.onCreate runs.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	    		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// With the always-on-top setting on, the screen is also kept from sleeping while this
		// screen is open; adding FLAG_FULLSCREEN again changes nothing.
		if (SettingsContext.INSTANCE.getAlwaysOnTop()) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		super.onCreate(savedInstanceState);        
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

		setContentView(R.layout.new_start_new_track_form);
		
		oneHourLayout = (RelativeLayout)this.findViewById(R.id.onehourbgr);
		twoHourLayout = (RelativeLayout)this.findViewById(R.id.twohourbgr);
		fiveHourLayout = (RelativeLayout)this.findViewById(R.id.fivehourbgr);
		twelveHourLayout = (RelativeLayout)this.findViewById(R.id.twelvebgr);
		
        // soundIcon and upgradeIcon are not declared in this class, so they are inherited from
        // SampleActivity; they are filled before updateTimeSelection calls updateSoundIcons.
        soundIcon = (ImageView)this.findViewById(R.id.soundIconImg);
        upgradeIcon = (ImageView)this.findViewById(R.id.upgradeIconImg);
		titleView = (TextView)this.findViewById(R.id.titleId);

		// Must run after the lookups above, because it dereferences all four row fields.
		this.updateTimeSelection();
	}
	
	/**
	 * Maps the tapped row's id to 1, 2, 5 or 12 and stores it. Any view that is not a
	 * RelativeLayout throws AssertionError. For example, tapping fivehourbgr stores 5, repaints
	 * the rows and saves "5".
	 */
	public void setStartNewTrackTime(View v) {
		if (!(v instanceof RelativeLayout)) {
			throw new AssertionError("Unexpected type: " + v);
		}
		switch (((RelativeLayout)v).getId()) {
		case R.id.onehourbgr:
			SettingsContext.INSTANCE.setStartNewTrackTime(1);
			this.updateTimeSelection();
			break;
		case R.id.twohourbgr:
			SettingsContext.INSTANCE.setStartNewTrackTime(2);
			this.updateTimeSelection();
			break;
		case R.id.fivehourbgr:
			SettingsContext.INSTANCE.setStartNewTrackTime(5);
			this.updateTimeSelection();
			break;
		case R.id.twelvebgr:
			SettingsContext.INSTANCE.setStartNewTrackTime(12);
			this.updateTimeSelection();
			break;
		default:
		}
		// Saves the setting's current value rather than the tapped one, so an id that matches no
		// case saves the old value again.
		ApplicationContext.INSTANCE.getDevicePreferences().setString("StartNewTrackAfter", Integer.toString(SettingsContext.INSTANCE.getStartNewTrackTime()));

	}
	
	/**
	 * Gives the row equal to the stored value the checked background and the other three the plain
	 * one. A value other than 1, 2, 5 or 12 leaves every background as it was.
	 */
	private void updateTimeSelection() {
		switch (SettingsContext.INSTANCE.getStartNewTrackTime()) {
		case 1:
			oneHourLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_checked_01);
			twoHourLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
			fiveHourLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
			twelveHourLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
			break;
		case 2:
			oneHourLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
			twoHourLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_checked_01);
			fiveHourLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
			twelveHourLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
			break;
		case 5:
			oneHourLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
			twoHourLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
			fiveHourLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_checked_01);
			twelveHourLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
			break;
		case 12:
			oneHourLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
			twoHourLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
			fiveHourLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
			twelveHourLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_checked_01);
			break;
		default:
			break;
		}

		this.updateSoundIcons();
	}
	
	@Override
	protected void onResume() {  
		// Title text and help page names are set before super.onResume, so they are in place when
		// the superclass method runs.
		titleView.setText(R.string.startnewtracktimetitle);
		helpPages = new String[]{"facebook.html", "settingsguide.html", "settings.html"};

        super.onResume();
	}	
}
