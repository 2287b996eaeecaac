package com.valtetro.androidspeed.ui.newui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtetro.androidspeed.contexts.SettingsContext;
import com.valtetro.androidspeed.free.R;
import com.valtetro.androidspeed.ui.SettingsActivity;

import unnamed.CameraTracker;

/**
 * User interface activity used for main menu
 *
 */
public class NewMenuActivity extends SampleActivity {
	private TextView titleView;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		// Window features and flags must be set before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The screen is kept on only when the always-on-top setting is enabled.
		if (SettingsContext.INSTANCE.getAlwaysOnTop()) {
			this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
					| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.new_menu_form);

		soundIcon = (ImageView) this.findViewById(R.id.soundIconImg);
        upgradeIcon = (ImageView) this.findViewById(R.id.upgradeIconImg);

        titleView = (TextView) this.findViewById(R.id.titleId);

	}

	/**
	 * Intentionally does nothing on this screen.
	 */
	@Override
	public void getMenuView(final View v) {
	}

	/**
	 * The method is called when the user click the Manage Databases button
	 *
	 * @param v
	 *            the interface of AndroidSpeed menu
	 */
	public void manageDb(View v) {
		this.startActivity(new Intent(this, NewManageDbActivity.class));
	}

	/**
	 * The method is called when the user clicks the camera filters button.
	 */
	public void cameraFilters(View v) {
		this.startActivity(new Intent(this, NewCameraFiltersActivity.class));
	}

	/**
	 * The method is called when the user click the Settings button
	 *
	 * @param v
	 *            the interface of AndroidSpeed menu
	 */
	public void settings(View v) {
		this.startActivity(new Intent(this, SettingsActivity.class));
	}

	/**
	 * The method is called when the user click the About button
	 *
	 * @param v
	 *            the menu
	 */
	public void getAboutInfo(final View v) {
		this.startActivity(new Intent(this, NewAboutActivity.class));
	}

	/**
	 * The method is called when the user click the Upgrade button
	 *
	 * @param v
	 *            the menu
	 */
	@Override
	public void upgrade(final View v) {
		this.startActivity(new Intent(this, NewUpgradeActivity.class));
	}

	/**
	 * The method is called when the user clicks the track history button.
	 */
	public void getTrackHistory(View v) {
		this.startActivity(new Intent(this, NewTrackHistoryActivity.class));
	}

	@Override
	protected void onResume() {
		// Title and help pages are reset on every resume, before the superclass resume runs.
		titleView.setText(R.string.menu);

		this.helpPages = new String[] { "guide.html" };
		super.updateSoundIcons();
		super.onResume();
	}

	/**
	 * CameraTracker is refreshed before the back action is passed to SampleActivity.
	 */
	@Override
	public void backButton(View view) {
		CameraTracker.getInstance().refresh();
		super.backButton(view);
	}
}
