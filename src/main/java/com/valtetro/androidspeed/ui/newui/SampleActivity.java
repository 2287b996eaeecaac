/*
 * Base activity holding the click handlers, sound toggle and help-page list that the app's screens
 * share. Subclasses must assign soundIcon and upgradeIcon before updateSoundIcons or setSound
 * runs, and set helpPages before getInfo is used. The sound setting lives in SettingsContext and
 * is mirrored into SoundController, so a toggle on one screen is seen by the others.
 */
package com.valtetro.androidspeed.ui.newui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ImageView;

import com.valtetro.androidspeed.contexts.ApplicationContext;
import com.valtetro.androidspeed.contexts.SettingsContext;
import com.valtetro.androidspeed.controller.SoundController;
import com.valtetro.androidspeed.free.R;

import unnamed.CameraTracker;
import unnamed.FinishClickListener;

public abstract class SampleActivity extends Activity {
	/**
	 * Help page names passed to NewHelpActivity under the "htmlToShow" extra; subclasses set them
	 * in onResume.
	 */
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
	 * CLEAR_TOP with SINGLE_TOP brings an existing MainPager to the front and drops the activities
	 * above it; this screen then finishes itself as well.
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
	 * Toggles between mute at 0 and a volume of 0.13, storing it in SettingsContext and then
	 * passing the stored value to SoundController.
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
	
	public void upgrade(View v) {
		startActivity(new Intent(this, NewUpgradeActivity.class));
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}
	
	/**
	 * In the free version the sound icon is removed and the upgrade icon shown; otherwise the
	 * reverse, with the red icon exactly when the volume is 0.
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
	
	public final void showNoInternetDialog() {
		// The dialog uses the platform dialog theme through a ContextThemeWrapper, and its OK
		// button is handled by FinishClickListener with this activity.
		AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(this, android.R.style.Theme_Dialog)).create();
		dialog.setTitle("Error");
		dialog.setMessage("Sorry, you have no internet connection");
		dialog.setButton("OK", new FinishClickListener(this));
		dialog.show();
	}
	
}
