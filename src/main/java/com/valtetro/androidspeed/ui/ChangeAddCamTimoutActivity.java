/*
 * Settings screen for choosing the timeout applied when a camera is added: 2, 5, 10, 20 or 30
 * seconds. On creation it sets up a fullscreen window, finds the five option rows and highlights
 * the row matching SettingsContext's current value. A tapped row is identified by its view id; its
 * seconds go into SettingsContext, the highlight is redrawn and the value is written to device
 * preferences under AddCamTimeout. highlightSelectedTimeout is the single place that sets the row
 * backgrounds, and it also refreshes the sound icons.
 */
package com.valtetro.androidspeed.ui;

import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtetro.androidspeed.contexts.ApplicationContext;
import com.valtetro.androidspeed.contexts.SettingsContext;
import com.valtetro.androidspeed.free.R;
import com.valtetro.androidspeed.ui.newui.SampleActivity;

public class ChangeAddCamTimoutActivity extends SampleActivity {

    /**
     * Option rows. After highlightSelectedTimeout runs with one of the five supported values,
     * exactly one row carries the checked background.
     */
    private RelativeLayout twoSecLayout;
    private RelativeLayout fiveSecLayout;
    private RelativeLayout tenSecLayout;
    private RelativeLayout twentySecLayout;
    private RelativeLayout thirtySecLayout;
    /**
     * Header text, filled in each time onResume runs.
     */
    private TextView titleView;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Here the window feature and flags are set before super.onCreate; either way, they
        // precede setContentView, as Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        					 WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // When the keep-on setting is enabled, the screen stays lit here, and FLAG_FULLSCREEN is
        // added again along with it.
        if (SettingsContext.INSTANCE.getAlwaysOnTop())
    		getWindow().addFlags(LayoutParams.FLAG_KEEP_SCREEN_ON | LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setContentView(R.layout.new_add_camera_timeout_form);
        twoSecLayout = (RelativeLayout) findViewById(R.id.twosecbgr);
        fiveSecLayout = (RelativeLayout) findViewById(R.id.fivesecbgr);
        tenSecLayout = (RelativeLayout) findViewById(R.id.tensecbgr);
        twentySecLayout = (RelativeLayout) findViewById(R.id.twentysecbgr);
        thirtySecLayout = (RelativeLayout) findViewById(R.id.thirtysecbgr);
        // The icons must be assigned before highlightSelectedTimeout, because that method ends by
        // calling updateSoundIcons.
        super.soundIcon = (ImageView) findViewById(R.id.soundIconImg);
		super.upgradeIcon = (ImageView) findViewById(R.id.upgradeIconImg);
        titleView = (TextView) findViewById(R.id.titleId);
        // This sets the initial highlight and also runs the sound icon update for onCreate.
        highlightSelectedTimeout();
    }
	
	/**
	 * Takes the tapped option row and maps its view id, not its label text, to a number of
	 * seconds.
	 */
	public void setCameraTimeout(View v) {
		// Any view that is not a RelativeLayout ends in an AssertionError, and nothing is changed.
		if (v instanceof RelativeLayout) {
			// An id not listed here leaves the setting and the highlight unchanged.
			switch (((RelativeLayout) v).getId()) {
				case R.id.twosecbgr:
					SettingsContext.INSTANCE.setAutoSaveSec(2);
					highlightSelectedTimeout();
					break;
				case R.id.fivesecbgr:
					SettingsContext.INSTANCE.setAutoSaveSec(5);
					highlightSelectedTimeout();
					break;
				case R.id.tensecbgr:
					SettingsContext.INSTANCE.setAutoSaveSec(10);
					highlightSelectedTimeout();
					break;
				case R.id.twentysecbgr:
					SettingsContext.INSTANCE.setAutoSaveSec(20);
					highlightSelectedTimeout();
					break;
				case R.id.thirtysecbgr:
					SettingsContext.INSTANCE.setAutoSaveSec(30);
					highlightSelectedTimeout();
					break;
			}
			// This runs for every row, matched or not, so the preference always mirrors
			// SettingsContext; for example, it stores "20" after the 20 second row.
			ApplicationContext.INSTANCE.getDevicePreferences().setString("AddCamTimeout", Integer.toString(SettingsContext.INSTANCE.getAutoSaveSec()));
		} else throw new AssertionError("Unexpected type: " + v);
	}
		
	/**
	 * Redraws the row backgrounds from SettingsContext's current timeout, which is why each tap
	 * handler calls it right after setting the value.
	 */
	private void highlightSelectedTimeout() {
		// A value other than 2, 5, 10, 20 or 30 matches no case, so every row keeps whatever
		// background it already has.
		switch (SettingsContext.INSTANCE.getAutoSaveSec()) {
    		case 2:
        		twoSecLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_checked_01);
        		fiveSecLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
        		tenSecLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
        		twentySecLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
        		thirtySecLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
        		break;
    		case 5:
        		twoSecLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
        		fiveSecLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_checked_01);
        		tenSecLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
        		twentySecLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
        		thirtySecLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
        		break;
    		case 10:
        		twoSecLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
        		fiveSecLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
        		tenSecLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_checked_01);
        		twentySecLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
        		thirtySecLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
        		break;
    		case 20:
        		twoSecLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
        		fiveSecLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
        		tenSecLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
        		twentySecLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_checked_01);
        		thirtySecLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
        		break;
    		case 30:
        		twoSecLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
        		fiveSecLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
        		tenSecLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
        		twentySecLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
        		thirtySecLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_checked_01);
        		break;
		}
		// This runs after the switch whatever the value was, so the sound icons are refreshed on
		// each highlight update.
		updateSoundIcons();
	}
	
	@Override
	protected void onResume() {
		// The title and help page names are set before super.onResume, so they are already in
		// place when SampleActivity's onResume runs.
		titleView.setText(R.string.cameratimeouttitle);
		helpPages = new String[] {"facebook.html", "settingsguide.html", "settings.html"};
		super.onResume();
	}
}
