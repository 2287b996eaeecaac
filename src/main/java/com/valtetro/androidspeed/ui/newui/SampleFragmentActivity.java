/*
 * Base for the screens that need a FragmentActivity, such as NewTrackStatisticsActivity with its
 * support map fragment. It repeats the handlers of SampleActivity for back, help, home, menu, the
 * share screen, the sound toggle and upgrade, but has no no-internet dialog. Subclasses must set
 * soundIcon and upgradeIcon before updateSoundIcons or setSound runs, and set helpPages before
 * getInfo. The volume is kept in SettingsContext and copied into SoundController on every toggle.
 */
package com.valtetro.androidspeed.ui.newui;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import com.valtetro.androidspeed.contexts.ApplicationContext;
import com.valtetro.androidspeed.contexts.SettingsContext;
import com.valtetro.androidspeed.controller.SoundController;
import com.valtetro.androidspeed.free.R;

import unnamed.CameraTracker;

public class SampleFragmentActivity extends FragmentActivity {
	protected String[] helpPages;
	protected ImageView soundIcon;
	protected ImageView upgradeIcon;
	
	public void backButton(View v) {
			finish();
	}
	
	public void getInfo(View v) {
		Intent intent = new Intent(this, NewHelpActivity.class);
		intent.putExtra("htmlToShow", helpPages);
		startActivity(intent);
	}
	
	/**
	 * Refreshes CameraTracker, then returns to MainPager through CLEAR_TOP with SINGLE_TOP, so an
	 * existing instance is reused and the screens above it close.
	 */
	public void getHomeView(View v) {
		CameraTracker.getInstance().refresh();
		Intent intent = new Intent(this, MainPager.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		finish();
	}
	
	public void getFacebookView(View v) {
		startActivity(new Intent(this, NewFacebookActivity.class));
	}
	
	public void getMenuView(View v) {
			startActivity(new Intent(this, NewMenuActivity.class));
	}


	/**
	 * A volume of 0 becomes 0.13 and any other value becomes 0; the red icon means muted.
	 */
	public void setSound(View v) {
		if(SettingsContext.INSTANCE.getSoundVolume() != 0) {
			soundIcon.setImageResource(R.drawable.new_isch_bottom_btn_mute_red_01);
			SettingsContext.INSTANCE.setSoundVolume(0);
			SoundController.INSTANCE.setVolume(SettingsContext.INSTANCE.getSoundVolume());
		} else {
			soundIcon.setImageResource(R.drawable.new_isch_bottom_btn_mute_blue_01);
			SettingsContext.INSTANCE.setSoundVolume(0.13f);
			SoundController.INSTANCE.setVolume(SettingsContext.INSTANCE.getSoundVolume());
		}
	}

	/**
	 * Free builds show only the upgrade icon; other builds show the sound icon, red when the
	 * stored volume is exactly 0.
	 */
	public final void updateSoundIcons() {
		if (ApplicationContext.INSTANCE.getFreeVersion()) {
			soundIcon.setVisibility(View.GONE);
			upgradeIcon.setVisibility(View.VISIBLE);
		} else {
			soundIcon.setVisibility(View.VISIBLE);
			upgradeIcon.setVisibility(View.GONE);
			
			if (SettingsContext.INSTANCE.getSoundVolume() == 0f) {
				soundIcon.setImageResource(R.drawable.new_isch_bottom_btn_mute_red_01);
			} else {
				soundIcon.setImageResource(R.drawable.new_isch_bottom_btn_mute_blue_01);
			}
		}
	}
	
	/**
	 * NewTrackStatisticsActivity does not override this, so its upgrade button opens
	 * NewUpgradeActivity.
	 */
	public void upgrade(View v) {
		startActivity(new Intent(this, NewUpgradeActivity.class));
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}

}
