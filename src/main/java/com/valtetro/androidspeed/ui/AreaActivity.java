/*
 * Settings screen for choosing the proximity area radius of 1, 3, 5 or 7 km. On creation it sets
 * up a fullscreen window, finds the four option rows and gives the row that matches
 * ApplicationContext's current area the checked background. Tapping a row reads its label, moves
 * the highlight, updates the area in ApplicationContext and writes it to device preferences under
 * ProximityAreaRange. onResume fills in the title and help pages before handing over to
 * SampleActivity.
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

public class AreaActivity extends SampleActivity {

	/**
	 * Option rows. After onCreate or a matched tap, exactly one of them carries the checked
	 * background, provided the area is 1, 3, 5 or 7.
	 */
	private RelativeLayout oneKmLayout;
	private RelativeLayout threeKmLayout;
	private RelativeLayout fiveKmLayout;
	private RelativeLayout sevenKmLayout;
	/**
	 * Header text. It is filled in onResume, not onCreate, so it is set again each time the screen
	 * returns to the front.
	 */
	private TextView titleView;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        // This must come before setContentView below, because Android rejects a window feature
        // requested after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // When the keep-on setting is enabled, the screen stays lit while this activity is shown,
        // and FLAG_FULLSCREEN is added again along with it.
        if (SettingsContext.INSTANCE.getAlwaysOnTop())
    		getWindow().addFlags(LayoutParams.FLAG_KEEP_SCREEN_ON | LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // While this screen is in front, the hardware volume keys adjust the music stream.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setContentView(R.layout.new_changearea_form);
        
        oneKmLayout = (RelativeLayout) findViewById(R.id.onekmbgr);
        threeKmLayout = (RelativeLayout) findViewById(R.id.threekmbgr);
        fiveKmLayout = (RelativeLayout) findViewById(R.id.fivekmbgr);
        sevenKmLayout = (RelativeLayout) findViewById(R.id.sevenkmbgr);
        titleView = (TextView) findViewById(R.id.titleId);
        // The icons are handed to SampleActivity's fields here so they are already set when
        // updateSoundIcons runs at the end of onCreate.
        super.soundIcon = (ImageView) findViewById(R.id.soundIconImg);
		super.upgradeIcon = (ImageView) findViewById(R.id.upgradeIconImg);
        
        // The highlight follows the stored area. Any value other than 1, 3, 5 or 7 leaves every
        // row with the background from its layout.
        switch (ApplicationContext.INSTANCE.getArea()) {
        	case 1:
        		oneKmLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_checked_01);
        		threeKmLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
        		fiveKmLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
        		sevenKmLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
        		break;
        	case 3:
        		oneKmLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
        		threeKmLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_checked_01);
        		fiveKmLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
        		sevenKmLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
        		break;
        	case 5:
        		oneKmLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
        		threeKmLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
        		fiveKmLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_checked_01);
        		sevenKmLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
        		break;
        	case 7:
        		oneKmLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
        		threeKmLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
        		fiveKmLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
        		sevenKmLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_checked_01);
        		break;
        }
        
	    updateSoundIcons();
    }
	
	/**
	 * Takes the tapped option row. The row's first child must be the TextView holding its label,
	 * or the cast throws ClassCastException.
	 */
	public void setArea(View v) {
		// Any view that is not a RelativeLayout ends in an AssertionError, and nothing is changed.
		if (v instanceof RelativeLayout) {
			String selectedArea = ((TextView) ((RelativeLayout)v).getChildAt(0)).getText().toString();
	    	// The label must equal one of these literals exactly. Any other text leaves both the
	    	// highlight and the area unchanged.
	    	if ("1 km".equals(selectedArea)) {
	    		oneKmLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_checked_01);
        		threeKmLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
        		fiveKmLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
        		sevenKmLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
	    		ApplicationContext.INSTANCE.setArea(1);
	    	} else if ("3 km".equals(selectedArea)) {
	    		oneKmLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
        		threeKmLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_checked_01);
        		fiveKmLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
        		sevenKmLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
	    		ApplicationContext.INSTANCE.setArea(3);
	    	} else if ("5 km".equals(selectedArea)) {
	    		oneKmLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
        		threeKmLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
        		fiveKmLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_checked_01);
        		sevenKmLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
	    		ApplicationContext.INSTANCE.setArea(5);
	    	} else if ("7 km".equals(selectedArea)) {
	    		oneKmLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
        		threeKmLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
        		fiveKmLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
        		sevenKmLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_checked_01);
	    		ApplicationContext.INSTANCE.setArea(7);
	    	}
	    	// This runs after every row, matched or not, so the preference always mirrors the
	    	// current area; for example, it stores "5" after the 5 km row.
	    	ApplicationContext.INSTANCE.getDevicePreferences().setString("ProximityAreaRange", Integer.toString(ApplicationContext.INSTANCE.getArea()));
		} else throw new AssertionError("Unexpected type: " + v);
	}
	
	@Override
	protected void onResume() {
		// The title and help page names are set before super.onResume, so they are already in
		// place when SampleActivity's onResume runs.
		titleView.setText(R.string.proximityareatitle);
		helpPages = new String[] {"facebook.html", "settingsguide.html", "settings.html"};
		super.onResume();
	}
}
