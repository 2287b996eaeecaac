/*
 * Settings screen for choosing the proximity area radius of 1 to 5 miles. On creation it sets up a
 * fullscreen window, finds the five option rows and gives the row that matches
 * ApplicationContext's current area the checked background. Tapping a row reads its label, moves
 * the highlight, stores the mile count as the area in ApplicationContext and writes it to device
 * preferences under ProximityAreaRange. That key and area value are the same ones the kilometre
 * screen uses, so the plain number is shared between both screens.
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

public class AreaActivityImperial extends SampleActivity {

    /**
     * Option rows, one per mile count. After onCreate or a matched tap, exactly one carries the
     * checked background, provided the area is between 1 and 5.
     */
    private RelativeLayout oneMiLayout;
    private RelativeLayout twoMiLayout;
    private RelativeLayout threeMiLayout;
    private RelativeLayout fourMiLayout;
    private RelativeLayout fiveMiLayout;
    /**
     * Header text, filled in each time onResume runs.
     */
    private TextView titleView;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// This is requested after super.onCreate but before setContentView, which is the point by
		// which Android requires window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        					 WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // When the keep-on setting is enabled, the screen stays lit here, and FLAG_FULLSCREEN is
        // added again along with it.
        if (SettingsContext.INSTANCE.getAlwaysOnTop())
    		getWindow().addFlags(LayoutParams.FLAG_KEEP_SCREEN_ON | LayoutParams.FLAG_FULLSCREEN);
        // While this screen is in front, the hardware volume keys adjust the music stream.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setContentView(R.layout.new_changearea_form_imperial);
        oneMiLayout = (RelativeLayout) findViewById(R.id.onemibgr);
        twoMiLayout = (RelativeLayout) findViewById(R.id.twomibgr);
        threeMiLayout = (RelativeLayout) findViewById(R.id.threemibgr);
        fourMiLayout = (RelativeLayout) findViewById(R.id.fourmibgr);
        fiveMiLayout = (RelativeLayout) findViewById(R.id.fivemibgr);
        // The icons are handed to SampleActivity's fields before updateSoundIcons is called at the
        // end of onCreate.
        super.soundIcon = (ImageView) findViewById(R.id.soundIconImg);
		super.upgradeIcon = (ImageView) findViewById(R.id.upgradeIconImg);
        titleView = (TextView) findViewById(R.id.titleId);
        
        // The stored area is read as a mile count: 3 highlights the 3 mi row here, while the
        // kilometre screen shows the same 3 as 3 km. Any value outside 1 to 5 leaves every row
        // with its layout background. A stored 7 is one such value; only the kilometre screen can
        // set it.
        switch (ApplicationContext.INSTANCE.getArea()) {
        	case 1:
        		oneMiLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_checked_01);
        		twoMiLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
        		threeMiLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
        		fourMiLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
        		fiveMiLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
        		break;
        	case 2:
        		oneMiLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
        		twoMiLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_checked_01);
        		threeMiLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
        		fourMiLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
        		fiveMiLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
        		break;
        	case 3:
        		oneMiLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
        		twoMiLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
        		threeMiLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_checked_01);
        		fourMiLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
        		fiveMiLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
        		break;
        	case 4:
        		oneMiLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
        		twoMiLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
        		threeMiLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
        		fourMiLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_checked_01);
        		fiveMiLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
        		break;
        	case 5:
        		oneMiLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
        		twoMiLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
        		threeMiLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
        		fourMiLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
        		fiveMiLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_checked_01);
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
	    	// The label must equal one of these literals exactly. Any other text leaves the
	    	// highlight and the area as they were.
	    	if ("1 mi".equals(selectedArea)) {
	    		oneMiLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_checked_01);
        		twoMiLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
        		threeMiLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
        		fourMiLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
        		fiveMiLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
	    		ApplicationContext.INSTANCE.setArea(1);
	    	} else if ("2 mi".equals(selectedArea)) {
	    		oneMiLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
        		twoMiLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_checked_01);
        		threeMiLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
        		fourMiLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
        		fiveMiLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
	    		// Values 2 and 4 are set only on this screen. If one of them is stored, the
	    		// kilometre screen highlights none of its rows.
	    		ApplicationContext.INSTANCE.setArea(2);
	    	} else if ("3 mi".equals(selectedArea)) {
	    		oneMiLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
        		twoMiLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
        		threeMiLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_checked_01);
        		fourMiLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
        		fiveMiLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
	    		ApplicationContext.INSTANCE.setArea(3);
	    	} else if ("4 mi".equals(selectedArea)) {
	    		oneMiLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
        		twoMiLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
        		threeMiLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
        		fourMiLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_checked_01);
        		fiveMiLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
	    		ApplicationContext.INSTANCE.setArea(4);
	    	} else if ("5 mi".equals(selectedArea)) {
	    		oneMiLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
        		twoMiLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
        		threeMiLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
        		fourMiLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
        		fiveMiLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_checked_01);
	    		ApplicationContext.INSTANCE.setArea(5);
	    	}
	    	// This runs whether or not a label matched, so the preference always holds the current
	    	// area as text; for example, it stores "4" after the 4 mi row.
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
