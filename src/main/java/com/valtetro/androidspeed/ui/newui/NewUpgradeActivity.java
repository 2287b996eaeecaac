/*
 * Shows the upgrade screen and a "don't notify" checkbox whose state lives in ActivitiesContext.
 * onCreate swaps in the full-version image and text when the app is not the free version. The
 * checkbox is an ImageView whose picture is redrawn from the stored flag. The upgrade button is
 * overridden to open a web address in an external viewer instead of starting this screen again.
 */
package com.valtetro.androidspeed.ui.newui;

import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtetro.androidspeed.contexts.ActivitiesContext;
import com.valtetro.androidspeed.contexts.ApplicationContext;
import com.valtetro.androidspeed.contexts.SettingsContext;
import com.valtetro.androidspeed.free.R;

public class NewUpgradeActivity extends SampleActivity {
	private ImageView dontNotifyCheckbox;
	private TextView titleView;
	private ImageView regionImage;
	private TextView upgradeTextView;
	private TextView youHaveView;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		if(SettingsContext.INSTANCE.getAlwaysOnTop()) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		setContentView(R.layout.new_upgrade_form);
		dontNotifyCheckbox = (ImageView) findViewById(R.id.dontnotcheck);
		soundIcon = (ImageView) findViewById(R.id.soundIconImg);
		upgradeIcon = (ImageView) findViewById(R.id.upgradeIconImg);
		titleView = (TextView) findViewById(R.id.titleId);
		regionImage = (ImageView) findViewById(R.id.regionImg);
		upgradeTextView = (TextView) findViewById(R.id.upgradetxt);
		youHaveView = (TextView) findViewById(R.id.youHaveTxt);
		// For the full version the region image, the upgrade text and the "you have" label change,
		// and the last one becomes visible.
		if(!ApplicationContext.INSTANCE.getFreeVersion()){
			regionImage.setImageResource(R.drawable.isch_update_isc_done);
			upgradeTextView.setText(R.string.upgraderegionFullVerison);
			youHaveView.setVisibility(View.VISIBLE);
		}
	}

	
	/**
	 * Flips the shared flag and then redraws the checkbox from it, so the image always follows the
	 * stored state.
	 */
	public void dontNotify(View v) {
		if (ActivitiesContext.INSTANCE.getDontNotifyChecked()) {
			ActivitiesContext.INSTANCE.setDontNotifyChecked(false);
			updateCheckbox();
		} else {
			ActivitiesContext.INSTANCE.setDontNotifyChecked(true);
			updateCheckbox();
		}
	}

	
	/**
	 * The checkbox picture is chosen from the flag in ActivitiesContext, not from a field of this
	 * activity.
	 */
	private void updateCheckbox() {
		if (ActivitiesContext.INSTANCE.getDontNotifyChecked()) {
			dontNotifyCheckbox.setImageResource(R.drawable.new_isch_checkbox_checked_01);
		} else {
			dontNotifyCheckbox.setImageResource(R.drawable.new_isch_checkbox_01);
		}
	}
	
	@Override
	public void upgrade(View v) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://apps.opera.com/badge.php?a=c&v=dark_v2&did=YOUR_DEVELOPER_ID&pid=YOUR_APP_ID")));
	}

	
	@Override
	protected void onResume() {
		titleView.setText(R.string.upgradetitle);
		helpPages = new String[] {"guide.html", "upgrade.html"};
		// Icons and the box are refreshed on every resume so they follow the current version,
		// volume and flag.
		updateSoundIcons();
		updateCheckbox();
		super.onResume();
	}
	

}
