/*
 * Shows the current value of every setting on one screen and opens a separate editor activity for
 * each one. The values live in the ApplicationContext and SettingsContext singletons. Each click
 * handler starts an editor that changes them, and onResume reads them all again, so the text is
 * current whenever this screen returns to the front. Only the speed-limit table choice is toggled
 * in place: two sample indicators swap and the choice is written to device preferences.
 * Unit-dependent values get km, m and km/h suffixes when the unit system is "Metric", and mi, yard
 * and mi/h otherwise.
 */
package com.valtetro.androidspeed.ui;

import android.content.Intent;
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

public class SettingsActivity extends SampleActivity {

	/** Widget UnitSystem text view. */
	private TextView unitSystemValue;
	/** Widget area text view. */
	private TextView areaValue;
	/**
	 * Value labels for the remaining settings rows, looked up once in onCreate and refilled in
	 * every onResume.
	 */
	private TextView addCamTimeoutValue;
	private TextView newTrackTimeValue;
	private TextView warningSoundsValue;
	private TextView warningAreaValue;
	private TextView displayOptionsValue;
	private TextView defaultSpeedLimitValue;
	private TextView startSoundsValue;
	private TextView proximitySoundsValue;
	private TextView runInBackValue;
	private TextView deleteCamRangeValue;
	private TextView cameraConfirmationValue;
	private TextView coordinateValue;
	private TextView titleView;
	/**
	 * Sample indicators for the metric and imperial limit tables; the code keeps exactly one
	 * visible, matching getMetricTable.
	 */
	private RelativeLayout limitIndicatorMetric;
	private RelativeLayout limitIndicatorImperial;

	/** {@inheritDoc} */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		// Window features and flags are set before setContentView, since Android rejects
		// requestWindowFeature once content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// With the always-on-top setting, the screen is also kept on while this activity is
		// visible.
		if (SettingsContext.INSTANCE.getAlwaysOnTop()) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		super.onCreate(savedInstanceState);
		// Hardware volume keys adjust the media stream while this screen is shown.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		setContentView(R.layout.new_settings_form);
		unitSystemValue = (TextView) findViewById(R.id.metrictext);
		areaValue = (TextView) findViewById(R.id.areavalue);
		addCamTimeoutValue = (TextView) findViewById(R.id.addcamtimeoutvalue);
		newTrackTimeValue = (TextView) findViewById(R.id.startnewtrackvalue);
		warningSoundsValue = (TextView) findViewById(R.id.warningsoundsvalue);
		warningAreaValue = (TextView) findViewById(R.id.warningareavalue);
		displayOptionsValue = (TextView) findViewById(R.id.displayoptionsvalue);
		defaultSpeedLimitValue = (TextView) findViewById(R.id.defaultspeedlimitvalue);
		startSoundsValue = (TextView) findViewById(R.id.startsoundsvalue);
		proximitySoundsValue = (TextView) findViewById(R.id.proximitysoundsvalue);
		runInBackValue = (TextView) findViewById(R.id.runinbackgroundvalue);
		deleteCamRangeValue = (TextView) findViewById(R.id.deletecamrangevalue);
		cameraConfirmationValue = (TextView) findViewById(R.id.cameraConfvalue);
		coordinateValue = (TextView) findViewById(R.id.coordinateValue);
		limitIndicatorMetric = (RelativeLayout) findViewById(R.id.samplelimitindicator);
		limitIndicatorImperial = (RelativeLayout) findViewById(R.id.samplelimitindicatorimperial);
		// soundIcon and upgradeIcon are inherited from SampleActivity and must be found here
		// before updateSoundIcons runs in onResume.
		soundIcon = (ImageView) findViewById(R.id.soundIconImg);
		upgradeIcon = (ImageView) findViewById(R.id.upgradeIconImg);
		titleView = (TextView) findViewById(R.id.titleId);
	}

	/**
	 * Opens the area editor that matches the current unit system; any value other than "Metric"
	 * gets the imperial editor.
	 */
	public void changeArea(final View view) {
		if ("Metric".equals(ApplicationContext.INSTANCE.getUnitSystem())) {
			startActivity(new Intent(this, AreaActivity.class));
		} else {
			startActivity(new Intent(this, AreaActivityImperial.class));
		}
	}

	/**
	 * This and the other plain click handlers ignore the clicked view and only start their editor;
	 * the new value appears when onResume runs on return.
	 */
	public void setUnitSys(final View view) {
		startActivity(new Intent(this, UnitSystemActivity.class));
	}

	public void changeWarningArea(final View view) {
		startActivity(new Intent(this, ChangeWarningAreaActivity.class));
	}

	public void changeDeleteCamRange(final View view) {
		startActivity(new Intent(this, ChangeDeleteCamRangeActivity.class));
	}

	public void setNewTrackTime(final View view) {
		startActivity(new Intent(this, ChangeNewTrackTimeActivity.class));
	}

	public void setAddCamTimeout(final View view) {
		startActivity(new Intent(this, ChangeAddCamTimoutActivity.class));
	}

	public void setWarningSounds(final View view) {
		startActivity(new Intent(this, SetWarningSoundActivity.class));
	}

	/**
	 * The start and proximity sounds share one editor activity; the editingStartSound flag, set
	 * before the activity starts, tells it which sound to change.
	 */
	public void setProximitySounds(final View view) {
		SettingsContext.INSTANCE.setEditingStartSound(false);
		startActivity(new Intent(this, SetProximityStartSoundActivity.class));
	}

	public void setStartSound(final View view) {
		SettingsContext.INSTANCE.setEditingStartSound(true);
		startActivity(new Intent(this, SetProximityStartSoundActivity.class));
	}

	public void setDefaultSpeedLimit(final View view) {
		startActivity(new Intent(this, ChangeDefaultSpeedLimitActivity.class));
	}

	public void setDisplayOptions(final View view) {
		startActivity(new Intent(this, ChangeDisplayOptionsActivity.class));
	}

	public void setRunInBack(final View view) {
		startActivity(new Intent(this, RunInBackActivity.class));
	}

	/**
	 * Toggles the limit table without another activity: flips the flag, swaps which indicator is
	 * visible and stores the new choice as the string "true" or "false" under "LimitTable".
	 */
	public void setLimitTableIcon(final View view) {
		if (SettingsContext.INSTANCE.getMetricTable()) {
			SettingsContext.INSTANCE.setMetricTable(false);
			limitIndicatorMetric.setVisibility(View.INVISIBLE);
			limitIndicatorImperial.setVisibility(View.VISIBLE);
		} else {
			SettingsContext.INSTANCE.setMetricTable(true);
			limitIndicatorMetric.setVisibility(View.VISIBLE);
			limitIndicatorImperial.setVisibility(View.INVISIBLE);
		}
		// The flag is read again after the toggle, so the stored string always matches the new
		// state.
		final PreferenceStore prefs = ApplicationContext.INSTANCE.getDevicePreferences();
		if (SettingsContext.INSTANCE.getMetricTable()) {
			prefs.setString("LimitTable", "true");
		} else {
			prefs.setString("LimitTable", "false");
		}
	}

	public void setCamConfirmationDel(final View view) {
		startActivity(new Intent(this, ConfirmDeleteActivity.class));
	}
	
	public void setCoordinateSys(final View view) {
		startActivity(new Intent(this, CoordinateSystemActivity.class));
	}

	/** {@inheritDoc} */
	@Override
	protected void onResume() {
		// Everything is reloaded here rather than in onCreate, so edits made in the child
		// activities show up on return.
		titleView.setText(R.string.settingsup);
		// helpPages is inherited from SampleActivity and is reset each time this screen resumes.
		helpPages = new String[]{"facebook.html", "settingsguide.html", "settings.html"};
		unitSystemValue.setText(ApplicationContext.INSTANCE.getUnitSystem());
		// For example, an auto-save time of 20 seconds is shown as "20 s".
		addCamTimeoutValue.setText(Integer.toString(SettingsContext.INSTANCE.getAutoSaveSec()) + " s");
		newTrackTimeValue.setText(SettingsContext.INSTANCE.getStartNewTrackTime() + " h");
		// The indicators are set again from the flag because other screens change it, such as
		// UnitSystemActivity when the unit system switches.
		if (SettingsContext.INSTANCE.getMetricTable()) {
			limitIndicatorMetric.setVisibility(View.VISIBLE);
			limitIndicatorImperial.setVisibility(View.INVISIBLE);
		} else {
			limitIndicatorMetric.setVisibility(View.INVISIBLE);
			limitIndicatorImperial.setVisibility(View.VISIBLE);
		}
		// The delete-camera range uses the same getter in both systems and only its suffix
		// changes, because UnitSystemActivity converts the stored number when the system switches.
		if ("Metric".equals(ApplicationContext.INSTANCE.getUnitSystem())) {
			areaValue.setText(Integer.toString(ApplicationContext.INSTANCE.getArea()) + " km");
			warningAreaValue.setText(SettingsContext.INSTANCE.getWarningAreaRange() + " m");
			defaultSpeedLimitValue.setText(SettingsContext.INSTANCE.getDefaultSpeed() + " km/h");
			deleteCamRangeValue.setText(SettingsContext.INSTANCE.getDeleteCameraRange() + " m");
		} else {
			areaValue.setText(Integer.toString(ApplicationContext.INSTANCE.getArea()) + " mi");
			warningAreaValue.setText(SettingsContext.INSTANCE.getWarningAreaImperialRange() + " yard");
			// In imperial mode a default speed of 0 is shown as "Off"; metric mode prints the
			// number as it is.
			if (SettingsContext.INSTANCE.getDefaultSpeed() == 0) {
				defaultSpeedLimitValue.setText("Off");
			} else {
				defaultSpeedLimitValue.setText(SettingsContext.INSTANCE.getDefaultSpeed() + " mi/h");
			}
			deleteCamRangeValue.setText(SettingsContext.INSTANCE.getDeleteCameraRange() + " yard");
		}
		if (SettingsContext.INSTANCE.getAlwaysOnTop()) {
			displayOptionsValue.setText(R.string.alwaysontxt);
		} else {
			displayOptionsValue.setText(R.string.defaulttxt);
		}
		// The free version shows all three sound settings as off, whatever values are stored.
		if (ApplicationContext.INSTANCE.getFreeVersion()) {
			warningSoundsValue.setText(R.string.soundsofftxt);
			startSoundsValue.setText(R.string.soundsofftxt);
			proximitySoundsValue.setText(R.string.soundsofftxt);
		} else {
			// Codes 1 to 4 map to soundsontxt, soundsonlytxt, soundsoncetxt and soundsofftxt; any
			// other code leaves the previous text in place.
			switch (SettingsContext.INSTANCE.getSoundSettings()) {
				case 1:
					warningSoundsValue.setText(R.string.soundsontxt);
					break;
				case 2:
					warningSoundsValue.setText(R.string.soundsonlytxt);
					break;
				case 3:
					warningSoundsValue.setText(R.string.soundsoncetxt);
					break;
				case 4:
					warningSoundsValue.setText(R.string.soundsofftxt);
					break;
				default:
					break;
			}
			if (SettingsContext.INSTANCE.getStartSound()) {
				startSoundsValue.setText(R.string.soundsontxt);
			} else {
				startSoundsValue.setText(R.string.soundsofftxt);
			}
			if (SettingsContext.INSTANCE.getProximitySound()) {
				proximitySoundsValue.setText(R.string.soundsontxt);
			} else {
				proximitySoundsValue.setText(R.string.soundsofftxt);
			}
		}
		if (SettingsContext.INSTANCE.getRunInBack()) {
			runInBackValue.setText(R.string.enabletxt);
		} else {
			runInBackValue.setText(R.string.disabletxt);
		}
		if (SettingsContext.INSTANCE.getCameraConfirmationDelete()) {
			cameraConfirmationValue.setText(R.string.soundsontxt);
		} else {
			cameraConfirmationValue.setText(R.string.soundsofftxt);
		}
		if (SettingsContext.INSTANCE.getSimpleCoordinateSystem()) {
			coordinateValue.setText(R.string.decimal);
		} else {
			coordinateValue.setText(R.string.dmscoordsys);
		}
		// The sound icons are refreshed before super.onResume runs.
		updateSoundIcons();
		super.onResume();
	}
}
