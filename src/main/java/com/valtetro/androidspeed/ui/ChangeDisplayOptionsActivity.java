/*
 * Settings screen with two rows, default and always-on, that toggles SettingsContext's always-on
 * flag and saves it as the string "true" or "false" under DisplayOptions. onCreate reads the flag
 * to add keep-screen-on to this window and to check one of the two rows. The click handler sets
 * the flag, repaints and then saves.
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

public class ChangeDisplayOptionsActivity extends SampleActivity {
	
	private RelativeLayout defaultOption;
	private RelativeLayout alwaysOnOption;
	
	private TextView titleText;
	
    @Override
    public void onCreate(final Bundle savedInstanceState) {
    	// The flag is applied to window flags only here, at creation. setDisplayOption changes the
    	// setting but not the current window, so a new choice shows up when a screen is next
    	// created.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		if (SettingsContext.INSTANCE.getAlwaysOnTop()){
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
        super.onCreate(savedInstanceState);
        
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        setContentView(R.layout.new_display_options_form);
        defaultOption = (RelativeLayout) findViewById(R.id.defaultbgr);
        alwaysOnOption = (RelativeLayout) findViewById(R.id.alwaysonbgr);
        soundIcon = (ImageView) findViewById(R.id.soundIconImg);
        upgradeIcon = (ImageView) findViewById(R.id.upgradeIconImg);
        titleText = (TextView) findViewById(R.id.titleId);
        
        refreshSelection();
    }
	
    /**
     * Click handler: defaultbgr clears the flag and alwaysonbgr sets it. Any other id leaves the
     * flag unchanged but still rewrites the saved string. A source that is not a RelativeLayout
     * throws AssertionError before saving.
     */
    public void setDisplayOption(final View source) {
    	if (source instanceof RelativeLayout) {
    		switch (((RelativeLayout)source).getId()) {
                case R.id.defaultbgr:
                	SettingsContext.INSTANCE.setAlwaysOnTop(false);
                	refreshSelection();
                    break;
                case R.id.alwaysonbgr:
                	SettingsContext.INSTANCE.setAlwaysOnTop(true);
                	refreshSelection();
                    break;
            }
    	} else {
    		throw new AssertionError("Unexpected type: " + source);
    	}
    	final PreferenceStore preferenceStore = ApplicationContext.INSTANCE.getDevicePreferences();
		if (SettingsContext.INSTANCE.getAlwaysOnTop()) {
			preferenceStore.setString("DisplayOptions", "true");
		} else {
			preferenceStore.setString("DisplayOptions", "false");
		}
    }
    
    /**
     * Exactly one of the two rows is checked, chosen by the flag alone.
     */
    private void refreshSelection(){
		if (SettingsContext.INSTANCE.getAlwaysOnTop()) {
			defaultOption.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
			alwaysOnOption.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_checked_01);
		} else {
			defaultOption.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_checked_01);
			alwaysOnOption.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
		}
		updateSoundIcons();
    }
    
    @Override
    protected void onResume(){
 		// The title and help pages are set before super.onResume() runs.
 		titleText.setText(R.string.displayoptionstitle);
 		helpPages = new String[] { "facebook.html", "settingsguide.html", "settings.html" };
 		super.onResume();
 	}
}
