/*
 * Main screen: a three-page fragment pager with a dot indicator, toolbar icons, camera removal, a
 * sound toggle, run-in-background support and a full teardown on exit. The activity registers
 * itself in ActivitiesContext, and touch listeners created here call back into its public methods.
 * The internalNavigation flag is set before every launch of the app's own screens and before exit,
 * and cleared on create and resume. onStop posts the ongoing background notification only while
 * the flag is false, so leaving by any other route shows it. The resumed flag follows onResume and
 * onPause.
 */
package com.valtetro.androidspeed.ui.newui;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.NotificationCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.valtetro.androidspeed.bean.CameraMarker;
import com.valtetro.androidspeed.bean.SkipPoint;
import com.valtetro.androidspeed.contexts.ActivitiesContext;
import com.valtetro.androidspeed.contexts.ApplicationContext;
import com.valtetro.androidspeed.contexts.ListenersContext;
import com.valtetro.androidspeed.contexts.SettingsContext;
import com.valtetro.androidspeed.controller.LogController;
import com.valtetro.androidspeed.controller.SoundController;
import com.valtetro.androidspeed.free.R;
import com.valtetro.androidspeed.pager.CustomViewPager;
import com.valtetro.androidspeed.restapi.ServerCommunication;

import java.util.ArrayList;
import java.util.List;

import unnamed.BackupManager;
import unnamed.CancelClickListener;
import unnamed.CameraTracker;
import unnamed.ConfirmClickListener;
import unnamed.CoordinateFormatter;
import unnamed.EnableButtonClickListener;
import unnamed.MessageCancelClickListener;
import unnamed.DataInitializer;
import unnamed.EmptyClickListener;
import unnamed.FactoryCameraCache;
import unnamed.LocationSettingsClickListener;
import unnamed.LocationTracker;
import unnamed.MainPagerAdapter;
import unnamed.MessageHolder;
import unnamed.OkClickListener;
import unnamed.OpenFacebookAction;
import unnamed.OpenHelpAction;
import unnamed.OpenMenuAction;
import unnamed.OpenUpgradeAction;
import unnamed.PageChangeListener;
import unnamed.PagerRefreshClickListener;
import unnamed.PreferenceStore;
import unnamed.ProximityNotifier;
import unnamed.RefreshPagerAction;
import unnamed.RefreshPagerTask;
import unnamed.SkipPointRepository;
import unnamed.TrackRepository;
import unnamed.TrackSession;

public class MainPager extends FragmentActivity {
	private ImageView dotsLeftImage;
	private ImageView dotsRightImage;
	private ImageView dotsCenterImage;
	private ImageView addCamIcon, removeCamIcon;
	private ImageView soundIcon, upgradeIcon, facebookIcon, menuIcon, infoIcon;
	private RelativeLayout topLayout, bottomLayout, dotsLayout;
	private CustomViewPager viewPager;
	/**
	 * True between onResume and onPause. It is read through isActivityResumed.
	 */
	private boolean resumed;
	private MainPagerAdapter pagerAdapter;
	/**
	 * True while leaving for one of the app's own screens or exiting. It suppresses the background
	 * notification in onStop.
	 */
	private boolean internalNavigation;

	/**
	 * Static accessor exposing the remove-camera icon to code outside this class.
	 */
	public static ImageView getRemoveCamIcon(MainPager pager) {
		return pager.removeCamIcon;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		if (SettingsContext.INSTANCE.getAlwaysOnTop()) {
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		setContentView(R.layout.new_main);
		// Registered before the views are built, so code using ActivitiesContext can reach this
		// activity from onCreate on.
		ActivitiesContext.INSTANCE.setMainPager(MainPager.this);
		pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
		viewPager = (CustomViewPager) findViewById(R.id.pager);
		viewPager.setAdapter(pagerAdapter);
		// With three pages and a limit of two, all three fragments stay alive whichever page is
		// shown.
		viewPager.setOffscreenPageLimit(2);
		dotsLeftImage = (ImageView) findViewById(R.id.dotsLeftImg);
		dotsRightImage = (ImageView) findViewById(R.id.dotsRightImg);
		dotsCenterImage = (ImageView) findViewById(R.id.dotsCenterImg);
		addCamIcon = (ImageView) findViewById(R.id.addCamIconImg);
		removeCamIcon = (ImageView) findViewById(R.id.removeCamIconImg);
		soundIcon = (ImageView) findViewById(R.id.soundIconImg);
		upgradeIcon = (ImageView) findViewById(R.id.upgradeIconImg);
		facebookIcon = (ImageView) findViewById(R.id.facebookIconImg);
		menuIcon = (ImageView) findViewById(R.id.menuIconImg);
		infoIcon = (ImageView) findViewById(R.id.infoIconImg);
		topLayout = (RelativeLayout) findViewById(R.id.topLay);
		bottomLayout = (RelativeLayout) findViewById(R.id.bottomLay);
		dotsLayout = (RelativeLayout) findViewById(R.id.dotsLay);

		// Pages 0, 1 and 2 light the left, centre and right dot.
		viewPager.setCurrentItem(ApplicationContext.INSTANCE.getCurrentPage());
		viewPager.setOnPageChangeListener(new PageChangeListener());
		addCamIcon.setOnTouchListener(new RefreshPagerAction(this));
		removeCamIcon.setOnTouchListener(new RefreshPagerTask(this));
		facebookIcon.setOnTouchListener(new OpenFacebookAction(this));

		menuIcon.setOnTouchListener(new OpenMenuAction(this));
		upgradeIcon.setOnTouchListener(new OpenUpgradeAction(this));
		infoIcon.setOnTouchListener(new OpenHelpAction(this));

		switch (ApplicationContext.INSTANCE.getCurrentPage()) {
		case 0:
			selectLeftDot();
			break;
		case 1:
			selectCenterDot();
			break;
		case 2:
			selectRightDot();
			break;
		// Any other page value leaves the dot images as the layout set them.
		default:
			break;
		}
		// The camera flag is true while a camera is in range. removeWarningPoints sets it false
		// once the near-point list empties.
		if (ApplicationContext.INSTANCE.getCamera()) {
			enableRemoveIcon();
		} else {
			disableRemoveIcon();
		}

		// The notification intent carries extras, so this branch handles a relaunch from it. The
		// "NOTIFICAION_ID" key must match the one written in showBackgroundNotification.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			int notificationId = -1;

			// Without a near-point list the loaded state is gone, so loading restarts from
			// LoadActivity and this instance finishes.
			if (ApplicationContext.INSTANCE.getNearPointList() != null) {
				notificationId = extras.getInt("NOTIFICAION_ID");
				if (notificationId == 100) {
					ProximityNotifier.getInstance().refresh();
				}
			} else {
				startActivity(new Intent(MainPager.this, LoadActivity.class));
				finish();
			}

		}
		internalNavigation = false;
	}

	/**
	 * Each select method colours one dot blue and the other two grey.
	 */
	public final void selectCenterDot() {
		dotsLeftImage.setImageResource(R.drawable.new_isch_home_dot_grey_01);
		dotsCenterImage.setImageResource(R.drawable.new_isch_home_dot_blue_01);
		dotsRightImage.setImageResource(R.drawable.new_isch_home_dot_grey_01);
	}

	public final void selectLeftDot() {
		dotsCenterImage.setImageResource(R.drawable.new_isch_home_dot_grey_01);
		dotsLeftImage.setImageResource(R.drawable.new_isch_home_dot_blue_01);
		dotsRightImage.setImageResource(R.drawable.new_isch_home_dot_grey_01);
	}

	public final void selectRightDot() {
		dotsRightImage.setImageResource(R.drawable.new_isch_home_dot_blue_01);
		dotsCenterImage.setImageResource(R.drawable.new_isch_home_dot_grey_01);
		dotsLeftImage.setImageResource(R.drawable.new_isch_home_dot_grey_01);
	}

	/**
	 * Sets internalNavigation before leaving, so onStop does not post the background notification.
	 * It also counts the click and marks the filter activity unavailable.
	 */
	public final void openInsertActivity() {

		internalNavigation = true;
		LogController.INSTANCE.countAddCameraClick();
		ActivitiesContext.INSTANCE.setDatabaseFilterActivityAvailable(false);
		startActivity(new Intent(MainPager.this, NewInsertActivity.class));

	}

	public final void openFacebookActivity() {
		internalNavigation = true;
		LogController.INSTANCE.countFacebookClick();
		startActivity(new Intent(MainPager.this, NewFacebookActivity.class));
	}

	public final void openMenuActivity() {
		internalNavigation = true;
		LogController.INSTANCE.countMenuClick();
		startActivity(new Intent(MainPager.this, NewMenuActivity.class));
	}

	/**
	 * Acts only while a camera is in range. The icon is disabled first so repeated taps do nothing
	 * while a removal is pending. With confirmation enabled, dialog code 1 is handed to
	 * ConfirmClickListener, and Cancel goes to EnableButtonClickListener. Without confirmation,
	 * the points are removed at once and the backup is flagged as modified.
	 */
	public final synchronized void removeCamera() {
		if (ApplicationContext.INSTANCE.getCamera()) {
			removeCamIcon.setEnabled(false);
			if (SettingsContext.INSTANCE.getCameraConfirmationDelete()) {
				showConfirmDialog("Confirm",
						"Are you sure you want to remove the camera? (You can disable this confirmation dialog from Settings)",
						1);

			} else {
				enableRemoveButton();
				BackupManager.getInstance(MainPager.this).setHaveModification(true);
			}
		}
	}

	/**
	 * Any non-zero volume counts as sound on. A tap sets it to 0, and the next tap restores 0.13,
	 * not the earlier level: 0.5 goes to 0, then to 0.13.
	 */
	public void setSound(View v) {
		if (SettingsContext.INSTANCE.getSoundVolume() != 0f) {
			soundIcon.setImageResource(R.drawable.new_isch_bottom_btn_mute_red_01);
			SettingsContext.INSTANCE.setSoundVolume(0f);
			SoundController.INSTANCE.setVolume(SettingsContext.INSTANCE.getSoundVolume());
		} else {
			soundIcon.setImageResource(R.drawable.new_isch_bottom_btn_mute_blue_01);
			SettingsContext.INSTANCE.setSoundVolume(0.13f);
			SoundController.INSTANCE.setVolume(SettingsContext.INSTANCE.getSoundVolume());
		}
	}

	/**
	 * Pages 0, 1 and 2 are compass, map and statistics, matching the help file ordering in
	 * openHelpActivity.
	 */
	public void getCompassDot(View v) {
		viewPager.setCurrentItem(0);
	}

	public void getMapDot(View v) {
		viewPager.setCurrentItem(1);
	}

	public void getStatisticsDot(View v) {
		viewPager.setCurrentItem(2);
	}

	public final void openUpgradeActivity() {
		internalNavigation = true;
		startActivity(new Intent(MainPager.this, NewUpgradeActivity.class));
	}

	/**
	 * Removes the nearest camera's points, then turns the icon back on after removeCamera disabled
	 * it.
	 */
	public final void enableRemoveButton() {
		removeWarningPoints();
		removeCamIcon.setEnabled(true);
	}

	/**
	 * Hides all overlay controls and locks swiping. showControls reverses both.
	 */
	public final void hideControls() {
		topLayout.setVisibility(View.INVISIBLE);
		bottomLayout.setVisibility(View.INVISIBLE);
		dotsLayout.setVisibility(View.INVISIBLE);
		addCamIcon.setVisibility(View.INVISIBLE);
		removeCamIcon.setVisibility(View.INVISIBLE);
		disablePaging();

	}

	public final void showControls() {
		topLayout.setVisibility(View.VISIBLE);
		bottomLayout.setVisibility(View.VISIBLE);
		addCamIcon.setVisibility(View.VISIBLE);
		removeCamIcon.setVisibility(View.VISIBLE);
		dotsLayout.setVisibility(View.VISIBLE);
		enablePaging();
	}

	/**
	 * Each array puts the current page's help file last. For example, page 1 (map) gives
	 * statistics, compass, map. Any other page value sends a null array as the extra.
	 */
	public final void openHelpActivity() {
		internalNavigation = true;
		String[] htmls = null;
		switch (ApplicationContext.INSTANCE.getCurrentPage()) {
		case 0:
			htmls = new String[] { "statistics.html", "map.html", "compass.html" };
			break;
		case 1:
			htmls = new String[] { "statistics.html", "compass.html", "map.html" };
			break;
		case 2:
			htmls = new String[] { "compass.html", "map.html", "statistics.html" };
			break;
		default:
			break;
		}

		Intent helpActivityIntent = new Intent(MainPager.this, NewHelpActivity.class);
		helpActivityIntent.putExtra("htmlToShow", htmls);
		startActivity(helpActivityIntent);
	}

	public void selectDb(View v) {
		ListenersContext.INSTANCE.getCompassFragment().checkCustomDatabase();
	}

	/**
	 * When running in the background is already on, it is toggled directly. Otherwise the user
	 * confirms first with dialog code 2.
	 */
	public void runInBack(View v) {
		if (SettingsContext.INSTANCE.getRunInBack()) {
			ListenersContext.INSTANCE.getCompassFragment().toggleRunInBackground();
		} else {
			showConfirmDialog("Run in background", "Do you want to enable the application to run in the background?", 2);
		}
	}

	public void newTrack(View v) {
		ListenersContext.INSTANCE.getStatisticsFragment().startTracking();
	}

	public final void disablePaging() {
		viewPager.setPagingEnabled(false);
	}

	public final void enablePaging() {
		viewPager.setPagingEnabled(true);
	}

	/**
	 * whatToDo tells ConfirmClickListener which action to run. Callers here pass 1 to remove a
	 * camera and 2 to enable running in the background. Cancel is always handled by
	 * EnableButtonClickListener.
	 */
	private void showConfirmDialog(String title, String message, int whatToDo) {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle(title);
		alert.setMessage(message);

		alert.setPositiveButton("OK", new ConfirmClickListener(this, whatToDo));
		alert.setNegativeButton("Cancel", new EnableButtonClickListener(this));
		alert.show();
	}

	/**
	 * Back first leaves full-map mode. Otherwise, with run-in-background on, the home screen is
	 * brought up and the notification posted instead of finishing. With it off, an exit
	 * confirmation is shown whose OK goes to PagerRefreshClickListener.
	 */
	@Override
	public void onBackPressed() {
		if (ListenersContext.INSTANCE.getNewMapActivity().isFullMapMode()) {
			ListenersContext.INSTANCE.getNewMapActivity().exitFullMap();
		} else {
			if (SettingsContext.INSTANCE.getRunInBack()) {
				Intent homeIntent = new Intent(Intent.ACTION_MAIN);
				homeIntent.addCategory(Intent.CATEGORY_HOME);
				homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(homeIntent);
				showBackgroundNotification();
			} else {
				AlertDialog.Builder alert = new AlertDialog.Builder(this);
				alert.setTitle("Confirmation");
				alert.setMessage("Are you sure you want to exit?");
				alert.setPositiveButton("OK", new PagerRefreshClickListener(this));
				alert.setNegativeButton("Cancel", new EmptyClickListener());
				alert.show();
			}
		}
	}

	/**
	 * Sets internalNavigation first so onStop skips the notification. The last position is saved
	 * as strings before tracking stops. The fragment calls come before clearFragments, while the
	 * adapter still holds its fragments. The later setCurrentPage(0) is the value left behind. The
	 * camera tracker and proximity notifier fields are reset to empty defaults, so a later start
	 * inside the same process begins clean.
	 */
	public final void exitApplication() {
		internalNavigation = true;
		PreferenceStore preferences = ApplicationContext.INSTANCE.getDevicePreferences();
		preferences.setString("LastLat", Double.toString(ListenersContext.INSTANCE.getCurrentLatitude()));
		preferences.setString("LastLong", Double.toString(ListenersContext.INSTANCE.getCurrentLongitude()));
		ListenersContext.INSTANCE.getCompassFragment().stopTracking();
		ApplicationContext.INSTANCE.setCurrentPage(1);
		ListenersContext.INSTANCE.getStatisticsFragment().saveDuration();
		pagerAdapter.clearFragments();
		viewPager.setOffscreenPageLimit(0);
		CameraTracker cameraTracker = CameraTracker.getInstance();
		cameraTracker.lastLatitude = 0;
		cameraTracker.lastLongitude = 0;
		cameraTracker.currentLatitude = 0;
		cameraTracker.currentLongitude = 0;
		cameraTracker.nearbyCameras = new ArrayList<>();
		cameraTracker.cameras = new ArrayList<>();
		cameraTracker.changed = false;
		ProximityNotifier notifier = ProximityNotifier.getInstance();
		notifier.reset();
		ApplicationContext.INSTANCE.getBackUpTimerThread().interrupt();
		ApplicationContext.INSTANCE.setCurrentPage(0);
		notifier.listeners = new ArrayList<>();
		notifier.inWarningZone = false;
		notifier.inAlertZone = false;
		notifier.inCriticalZone = false;
		notifier.wasOutside = false;
		notifier.nearestSkipPoint = null;
		notifier.muted = false;
		notifier.alreadyNotified = false;
		NotificationManager nm = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

		// Id 100 is the one showBackgroundNotification posts, so the ongoing notification is
		// removed on exit.
		nm.cancel(100);
		finish();
		super.onBackPressed();

	}

	/**
	 * The free version hides the sound toggle and shows the upgrade icon. The paid version shows
	 * the sound icon to match the current volume.
	 */
	@Override
	protected void onResume() {
		resumed = true;
		internalNavigation = false;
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

		// Outside simulator mode, the LocationManager is fetched once and cached. The GPS prompt
		// appears only when the GPS provider is off and the stored confirmation value is -1.
		if (!ApplicationContext.INSTANCE.getSimulatorMode()) {
			if (ApplicationContext.INSTANCE.getLocationManager() == null) {
				ApplicationContext.INSTANCE.setLocationManager((LocationManager) getSystemService(Context.LOCATION_SERVICE));
			}
			if (!ApplicationContext.INSTANCE.getLocationManager().isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				if (ApplicationContext.INSTANCE.getEnableGpsConfirmation() == -1) {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setMessage("Your GPS seems to be disabled, do you want to enable it?").setCancelable(false)
							.setPositiveButton("Yes", new LocationSettingsClickListener(this))
							.setNegativeButton("No", new CancelClickListener());
					builder.create().show();
				}
			}
		}
		if (CoordinateFormatter.isConnected(this)) {
			// The server call runs only when connected with a signal stronger than -75: -60
			// passes, -80 is skipped.
			if (CoordinateFormatter.getSignalStrength(this) > -75) {
				new ServerCommunication().execute(14);
			}
		}
		super.onResume();
	}

	/**
	 * Shown only if the message is not yet accepted, the message of the day is not "-1" and the
	 * subtitle is non-empty. The accepted flag is set as soon as the dialog opens, so it is shown
	 * at most once whichever button is pressed.
	 */
	public final void showImportantMessage() {
		MessageHolder holder = MessageHolder.getInstance();
		if (!holder.accepted && !"-1".equals(holder.messageOfDay) && holder.subtitle != null && !holder.subtitle.isEmpty()) {
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setTitle("Important message!");
			alert.setMessage(holder.subtitle);
			alert.setPositiveButton("OK", new OkClickListener(holder));
			alert.setNegativeButton("Cancel", new MessageCancelClickListener(holder));
			alert.show();
			holder.accepted = true;
		}
	}

	/**
	 * Flushes pending track points and starts an empty list, saves statistics to the preferences,
	 * and then clears the static TrackSession and DataInitializer instances.
	 */
	@Override
	protected void onDestroy() {
		TrackRepository trackRepository = TrackRepository.getInstance(this);
		trackRepository.flushPoints();
		trackRepository.setPendingPoints(new ArrayList());
		PreferenceStore preferences = ApplicationContext.INSTANCE.getDevicePreferences();
		TrackSession.getInstance().saveStatistics(preferences);
		TrackSession.instance = null;
		DataInitializer.instance = null;
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		resumed = false;
	}

	public final boolean isActivityResumed() {
		return resumed;
	}

	/**
	 * Removes the nearest near point (index 0) together with every skip point the cache links to
	 * it. Each linked point is matched by exact latitude and longitude equality. Only the first
	 * match is removed from the map markers, the tracker's nearby cameras and the near-point list.
	 * With an empty list it only shows a toast.
	 */
	private synchronized void removeWarningPoints() {
		if (ApplicationContext.INSTANCE.getNearPointList().isEmpty()) {
			Toast.makeText(this, "No more cameras in warning range", Toast.LENGTH_SHORT).show();
		} else {
			SkipPoint nearest = ApplicationContext.INSTANCE.getNearPointList().get(0);
			FactoryCameraCache cache = FactoryCameraCache.getInstance(this);
			List<SkipPoint> skipPoints = cache.findSkipPoints(nearest);
			for (SkipPoint skipPoint : skipPoints) {
				List<CameraMarker> markers = ApplicationContext.INSTANCE.getCameraMarkers();
				boolean removed = false;
				int i = 0;
				// A matched marker is removed from the map and from the list. The loop stops after
				// the first match, so the index shift from the removal does no harm.
				while (!removed && (i < markers.size())) {
					CameraMarker marker = markers.get(i);
					if (skipPoint.getLatitude() == marker.getLatitude() && skipPoint.getLongitude() == marker.getLongitude()) {
						marker.remove();
						markers.remove(i);
						removed = true;
					}
					i++;
				}
				CameraTracker cameraTracker = CameraTracker.getInstance();
				if (!cameraTracker.nearbyCameras.isEmpty()) {
					i = 0;
					boolean find = false;
					while (!find && (i < cameraTracker.nearbyCameras.size())) {
						if (cameraTracker.nearbyCameras.get(i).getLatitude() == skipPoint.getLatitude()
								&& cameraTracker.nearbyCameras.get(i).getLongitude() == skipPoint.getLongitude()) {
							cameraTracker.nearbyCameras.remove(i);
							find = true;
						}
						i++;
					}
				}
				List<SkipPoint> skipPointList = ApplicationContext.INSTANCE.getNearPointList();
				removed = false;
				int j = 0;
				while (!removed && (j < skipPointList.size())) {
					SkipPoint nearPoint = skipPointList.get(j);
					if (skipPoint.getLatitude() == nearPoint.getLatitude() && skipPoint.getLongitude() == nearPoint.getLongitude()) {
						skipPointList.remove(j);
						removed = true;
					}
					j++;
				}
				// When the repository does not remove the point as a nearby one, the point is
				// stored flagged as removed instead.
				if (!SkipPointRepository.getInstance(this).removeIfNearby(skipPoint)) {
					skipPoint.setRemoved(1);
					SkipPointRepository.getInstance(this).insertSkipPoint(skipPoint);
				}
			}
			// Updates the camera flag, icon and the distance, speed and name from the new nearest
			// point. The speed is truncated to an int, so 49.9 becomes 49.
			if (ApplicationContext.INSTANCE.getNearPointList() == null || ApplicationContext.INSTANCE.getNearPointList().isEmpty()) {
				ApplicationContext.INSTANCE.setCamera(false);
				removeCamIcon.setImageResource(R.drawable.new_isch_home_btn_remove_cam_01_disable);
			} else {
				removeCamIcon.setImageResource(R.drawable.new_isch_home_btn_remove_cam_01);
				ApplicationContext.INSTANCE.setDistance(ApplicationContext.INSTANCE.getNearPointList().get(0).getDistance());
				ApplicationContext.INSTANCE.setSpeed((int) ApplicationContext.INSTANCE.getNearPointList().get(0).getSpeed());
				ApplicationContext.INSTANCE.setCamName(ApplicationContext.INSTANCE.getNearPointList().get(0).getName());
				ApplicationContext.INSTANCE.setCamera(true);
			}
			// Listeners are notified after the lists and flags are updated, so they see the new
			// state.
			ProximityNotifier.getInstance().notifyListeners();
			ProximityNotifier.getInstance().refresh();
		}
	}

	public final void enableRemoveIcon() {
		removeCamIcon.setImageResource(R.drawable.new_isch_home_btn_remove_cam_01);
	}

	public final void disableRemoveIcon() {
		removeCamIcon.setImageResource(R.drawable.new_isch_home_btn_remove_cam_01_disable2);
	}

	/**
	 * Request code 1 restarts location updates. Other request codes and the result are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case (1): {
			LocationTracker.getInstance(getApplicationContext()).requestUpdates();
			break;
		}
		}
	}

	/**
	 * Posts ongoing notification 100. Tapping it opens MainPager with the id as an extra.
	 * CLEAR_TOP with SINGLE_TOP reuses an instance already at the top of the task instead of
	 * stacking a new one.
	 */
	private void showBackgroundNotification() {
		int notifyID = 100;

		Intent intent = new Intent(this, MainPager.class);
		intent.putExtra("NOTIFICAION_ID", notifyID);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		Bitmap icon = BitmapFactory.decodeResource(getApplicationContext().getResources(),	R.drawable.new_isch_about_bgr_logo);
		nm.notify(notifyID, new NotificationCompat.Builder(getApplication())
				.setContentTitle("iSpeedCam").setContentText("iSpeedcam is running in background")
				.setSmallIcon(R.drawable.new_isch_about_bgr_logo).setLargeIcon(icon).setOngoing(true)
				.setContentIntent(pendingIntent).getNotification());
	}

	/**
	 * Returning true consumes the key, so the default handling does not run for these two keys.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			openMenuActivity();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_HOME) {
			showBackgroundNotification();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Leaving by any route other than the app's own navigation or exit posts the background
	 * notification.
	 */
	@Override
	protected void onStop() {
		if (!internalNavigation)
			showBackgroundNotification();
		super.onStop();
	}
}
