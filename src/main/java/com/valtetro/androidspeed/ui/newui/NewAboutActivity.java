package com.valtetro.androidspeed.ui.newui;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtetro.androidspeed.contexts.SettingsContext;
import com.valtetro.androidspeed.free.R;
import com.valtetro.androidspeed.util.FactorySettings;

/**
 * About screen: shows the build values of FactorySettings and opens the copyright screen.
 */
public class NewAboutActivity extends SampleActivity {
	private TextView titleView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// When the always-on-top setting is on, the screen is also kept awake.
		if (SettingsContext.INSTANCE.getAlwaysOnTop()) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		super.onCreate(savedInstanceState);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		setContentView(R.layout.new_about_form);

		soundIcon = (ImageView) findViewById(R.id.soundIconImg);
		upgradeIcon = (ImageView) findViewById(R.id.upgradeIconImg);
		titleView = (TextView) findViewById(R.id.titleId);

		((TextView) findViewById(R.id.versiontxt)).setText(FactorySettings.getBuildVersion());
		((TextView) findViewById(R.id.buildtxt)).setText(FactorySettings.getScmRevision() + " "
				+ FactorySettings.getScmBranch() + " " + FactorySettings.getBuildTime());
	}

	/**
	 * The method is called when the user clicks the copyright button.
	 */
	public void getCopyright(View v) {
		// Opens NewCopyrightActivity on top; this screen is not finished, so it stays on the back
		// stack.
		startActivity(new Intent(this, NewCopyrightActivity.class));
	}

	@Override
	protected void onResume() {
		titleView.setText(R.string.abouttitle);
		helpPages = new String[]{"guide.html"};
		updateSoundIcons();
		super.onResume();
	}
}
