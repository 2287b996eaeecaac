/*
 * Settings screen for the warning-area range, with one set of option rows for the metric unit
 * system and one for every other unit system. onCreate inflates one of two layouts depending on
 * whether the unit system is "Metric". It then marks the stored choice with the matching update
 * method. Metric taps go to setWarningArea, which stores 200, 300, 400, 500 or 1000 through
 * setWarningAreaRange. Imperial taps go to setWarningAreaImperial, which stores 250, 350, 500 or
 * 1000 through setWarningAreaImperialRange. Each handler repaints its own row set and saves the
 * stored number as a string under the shared "WarningAreaRange" preference key.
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

public class ChangeWarningAreaActivity extends SampleActivity {

	/**
	 * Rows for the five metric choices, which map in order to 200, 300, 400, 500 and 1000.
	 */
	private RelativeLayout twoHmLayout;
	private RelativeLayout threeHmLayout;
	private RelativeLayout fourHmLayout;
	private RelativeLayout fiveHmLayout;
	private RelativeLayout oneThousandMLayout;
	
	/**
	 * Rows for the four imperial choices, which map in order to 250, 350, 500 and 1000.
	 */
	private RelativeLayout twoFiftyYardLayout;
	private RelativeLayout threeFiftyYardLayout;
	private RelativeLayout fiveHundredYardLayout;
	private RelativeLayout oneThousandYardLayout;
	
	private TextView titleView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The no-title feature must be requested before setContentView, and the window flags are
		// set before super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	    		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		if (SettingsContext.INSTANCE.getAlwaysOnTop()) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		super.onCreate(savedInstanceState);        
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // The unit-system string must equal "Metric" exactly. Any other value, including null,
        // selects the imperial layout.
        if ("Metric".equals(ApplicationContext.INSTANCE.getUnitSystem())) {
        	setContentView(R.layout.new_warning_area_form);
        } else {
        	setContentView(R.layout.new_warning_area_imperial_form);
        }
		
		// Both row sets are looked up whichever layout was inflated. findViewById returns null for
		// an id the current layout lacks, so only the set that belongs to the inflated layout can
		// be relied on.
		twoHmLayout = (RelativeLayout)this.findViewById(R.id.twohmbgr);
		threeHmLayout = (RelativeLayout)this.findViewById(R.id.threehmbgr);
		fourHmLayout = (RelativeLayout)this.findViewById(R.id.fourhmbgr);
		fiveHmLayout = (RelativeLayout)this.findViewById(R.id.fivehmbgr);
		oneThousandMLayout = (RelativeLayout)this.findViewById(R.id.onethbgr);
		
		twoFiftyYardLayout = (RelativeLayout)this.findViewById(R.id.twohfiftyyardbgr);
		threeFiftyYardLayout = (RelativeLayout)this.findViewById(R.id.threehfiftyyardbgr);
		fiveHundredYardLayout = (RelativeLayout)this.findViewById(R.id.fivehyardbgr);
		oneThousandYardLayout = (RelativeLayout)this.findViewById(R.id.onethyardbgr);
		
		soundIcon = (ImageView)this.findViewById(R.id.soundIconImg);
        upgradeIcon = (ImageView)this.findViewById(R.id.upgradeIconImg);
        titleView = (TextView)this.findViewById(R.id.titleId);
		
        // Repeats the unit-system test, so the update method touches the same row set that was
        // inflated.
        if ("Metric".equals(ApplicationContext.INSTANCE.getUnitSystem())) {
        	this.updateMetricSelection();
        } else {
        	this.updateImperialSelection();
        }

		// Called here directly because neither update method in this class calls updateSoundIcons.
		this.updateSoundIcons();
	}
	
	/**
	 * Metric click handler, which throws AssertionError for any view that is not a RelativeLayout.
	 * For example, tapping fourhmbgr stores 400, repaints the metric rows and saves "400".
	 */
	public void setWarningArea(View v) {
		if (!(v instanceof RelativeLayout)) {
			throw new AssertionError("Unexpected type: " + v);
		}
		switch (((RelativeLayout)v).getId()) {
		case R.id.twohmbgr:
			SettingsContext.INSTANCE.setWarningAreaRange(200);
			this.updateMetricSelection();
			break;
		case R.id.threehmbgr:
			SettingsContext.INSTANCE.setWarningAreaRange(300);
			this.updateMetricSelection();
			break;
		case R.id.fourhmbgr:
			SettingsContext.INSTANCE.setWarningAreaRange(400);
			this.updateMetricSelection();
			break;
		case R.id.fivehmbgr:
			SettingsContext.INSTANCE.setWarningAreaRange(500);
			this.updateMetricSelection();
			break;
		case R.id.onethbgr:
			SettingsContext.INSTANCE.setWarningAreaRange(1000);
			this.updateMetricSelection();
			break;

		default:
		}
		// Uses the same key as the imperial handler, so the saved string always reflects the last
		// handler run. An unmatched id saves the current metric value again.
		ApplicationContext.INSTANCE.getDevicePreferences().setString("WarningAreaRange", Integer.toString(SettingsContext.INSTANCE.getWarningAreaRange()));
	}
	
	/**
	 * Imperial click handler with the same type check. For example, tapping threehfiftyyardbgr
	 * stores 350 in the imperial setting, repaints the imperial rows and saves "350".
	 */
	public void setWarningAreaImperial(View v) {
		if (!(v instanceof RelativeLayout)) {
			throw new AssertionError("Unexpected type: " + v);
		}
		switch (((RelativeLayout)v).getId()) {
		case R.id.twohfiftyyardbgr:
			SettingsContext.INSTANCE.setWarningAreaImperialRange(250);
			this.updateImperialSelection();
			break;
		case R.id.threehfiftyyardbgr:
			SettingsContext.INSTANCE.setWarningAreaImperialRange(350);
			this.updateImperialSelection();
			break;
		case R.id.fivehyardbgr:
			SettingsContext.INSTANCE.setWarningAreaImperialRange(500);
			this.updateImperialSelection();
			break;
		case R.id.onethyardbgr:
			SettingsContext.INSTANCE.setWarningAreaImperialRange(1000);
			this.updateImperialSelection();
			break;

		default:
		}
		// Saves the imperial value under "WarningAreaRange", overwriting any metric value saved
		// there.
		ApplicationContext.INSTANCE.getDevicePreferences().setString("WarningAreaRange", Integer.toString(SettingsContext.INSTANCE.getWarningAreaImperialRange()));
	}
	
	/**
	 * Checks the row equal to the imperial setting and clears the other three. A value outside
	 * 250, 350, 500 and 1000 leaves every background unchanged.
	 */
	private void updateImperialSelection() {
		switch (SettingsContext.INSTANCE.getWarningAreaImperialRange()) {
		case 250:
			twoFiftyYardLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_checked_01);
			threeFiftyYardLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
			fiveHundredYardLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
			oneThousandYardLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
			break;
		case 350:
			twoFiftyYardLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
			threeFiftyYardLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_checked_01);
			fiveHundredYardLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
			oneThousandYardLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
			break;
		case 500:
			twoFiftyYardLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
			threeFiftyYardLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
			fiveHundredYardLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_checked_01);
			oneThousandYardLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
			break;
		case 1000:
			twoFiftyYardLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
			threeFiftyYardLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
			fiveHundredYardLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
			oneThousandYardLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_checked_01);
			break;
		default:
		}
	}
	
	/**
	 * Checks the row equal to the metric setting and clears the other four. The imperial setting
	 * is read separately, so its 500 or 1000 has no effect here.
	 */
	private void updateMetricSelection() {
		switch (SettingsContext.INSTANCE.getWarningAreaRange()) {
		case 200:
			twoHmLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_checked_01);
			threeHmLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
			fourHmLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
			fiveHmLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
			oneThousandMLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
			break;
		case 300:
			twoHmLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
			threeHmLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_checked_01);
			fourHmLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
			fiveHmLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
			oneThousandMLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
			break;
		case 400:
			twoHmLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
			threeHmLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
			fourHmLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_checked_01);
			fiveHmLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
			oneThousandMLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
			break;
		case 500:
			twoHmLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
			threeHmLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
			fourHmLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
			fiveHmLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_checked_01);
			oneThousandMLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
			break;
		case 1000:
			twoHmLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
			threeHmLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
			fourHmLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
			fiveHmLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_01);
			oneThousandMLayout.setBackgroundResource(R.drawable.new_isch_settings_ins_bgr_checked_01);
			break;
		default:
		}
	}
	
	@Override
	protected void onResume() {
		// Title text and help pages are set before super.onResume, as on the other settings
		// screens.
		titleView.setText(R.string.warningareatitle);
		helpPages = new String[]{"facebook.html", "settingsguide.html", "settings.html"};

		super.onResume();
	}
}
