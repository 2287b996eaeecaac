/*
 * Shows one recorded track, chosen by NewTrackHistoryActivity.getTrackId(), as statistics beside a
 * map that can switch between a small inset and full screen. onCreate finds the views, draws the
 * route once as a red polyline with start and end markers, and applies the small-map layout.
 * onResume reloads the track and fills its name, distance, times, speeds and lock state into the
 * views, converting units by the current unit system. Leaving by back saves the edited name and
 * the lock flag through saveTrack, and the isFullMap flag decides whether back shrinks the map or
 * saves and closes the screen.
 */
package com.valtetro.androidspeed.ui.newui;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtetro.androidspeed.bean.Track;
import com.valtetro.androidspeed.bean.TrackPoint;
import com.valtetro.androidspeed.contexts.ApplicationContext;
import com.valtetro.androidspeed.contexts.SettingsContext;
import com.valtetro.androidspeed.free.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.text.DecimalFormat;
import java.util.List;
import java.util.StringTokenizer;

import unnamed.EmptyClickListener;
import unnamed.SkipPointFinder;
import unnamed.SaveTrackClickListener;
import unnamed.ShowCursorClickListener;
import unnamed.StatisticsFocusListener;
import unnamed.TrackRepository;

public class NewTrackStatisticsActivity extends SampleFragmentActivity {
	private TextView trackLengthView;
	private TextView startTimeView;
	private TextView durationView;
	private TextView avgSpeedView;
	private TextView avgSpeedWholeView;
	private TextView maxSpeedView;
	private TextView dateView;
	private TrackRepository trackService;
	private TextView titleView;
	/**
	 * Static, so the map handle is shared by all instances of this activity rather than held per
	 * instance.
	 */
	private static GoogleMap googleMap;
	private ImageView lockImage;
	private ImageView mapCenterImage;
	private TextView dontDeleteView;
	private ImageView lineImage;
	private RelativeLayout topLayout;
	private RelativeLayout trackMapLayout;
	private RelativeLayout trackMapTopLayout;
	private RelativeLayout trackMapBottomLayout;
	private RelativeLayout bottomLayout;
	private RelativeLayout mapLayout;
	private RelativeLayout fullMapLayout;
	private EditText trackNameEdit;
	/**
	 * Mirrors the track's dontDelete value: set from storage in onResume, toggled by
	 * setDontDelete, and written back only by saveTrack.
	 */
	private boolean isLocked;
	/**
	 * True while the full-screen map is shown; onBackPressed and onWindowFocusChanged branch on
	 * it.
	 */
	private boolean isFullMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		if(SettingsContext.INSTANCE.getAlwaysOnTop()) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		setContentView(R.layout.new_track_statistics_form);
		trackLengthView = (TextView) findViewById(R.id.tracklenghtvaluetxt);
		startTimeView = (TextView) findViewById(R.id.starttimevaluetxt);
		durationView = (TextView) findViewById(R.id.trackdurationvaluetxt);
		avgSpeedView = (TextView) findViewById(R.id.avgspeedvaluetxt);
		avgSpeedWholeView = (TextView) findViewById(R.id.avgspeedwholevaluetxt);
		maxSpeedView = (TextView) findViewById(R.id.maximalspeedvaluetxt);
		dateView = (TextView) findViewById(R.id.datevaluetxt);
		dontDeleteView = (TextView) findViewById(R.id.dontdeletetxt);
		titleView = (TextView) findViewById(R.id.titleId);
		lockImage = (ImageView) findViewById(R.id.lockImg);
		mapCenterImage = (ImageView) findViewById(R.id.trackMapCenterImg);
		lineImage = (ImageView) findViewById(R.id.lineImg);
		soundIcon = (ImageView) findViewById(R.id.soundIconImg);
		upgradeIcon = (ImageView) findViewById(R.id.upgradeIconImg);
		trackNameEdit = (EditText) findViewById(R.id.tracknameedit);
		String trackname = trackNameEdit.getText().toString();
		// Puts the cursor after any text already in the field.
		trackNameEdit.setSelection(trackname.length());
		trackNameEdit.setOnFocusChangeListener(new StatisticsFocusListener(this));
		trackNameEdit.setOnClickListener(new ShowCursorClickListener(this));
		
		fullMapLayout = (RelativeLayout) findViewById(R.id.fullMap);
		topLayout = (RelativeLayout) findViewById(R.id.topLay);
		trackMapLayout = (RelativeLayout) findViewById(R.id.trackMapLay);
		trackMapTopLayout = (RelativeLayout) findViewById(R.id.trackMapTop);
		trackMapBottomLayout = (RelativeLayout) findViewById(R.id.trackMapBottom);
		bottomLayout = (RelativeLayout) findViewById(R.id.bottomLay);
		mapLayout = (RelativeLayout) findViewById(R.id.mapLayout);
		// getMap() returns the map from the support fragment declared in the layout, which is why
		// this screen extends SampleFragmentActivity.
		googleMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapViewFragment)).getMap();
		googleMap.getUiSettings().setCompassEnabled(false);
		googleMap.getUiSettings().setZoomControlsEnabled(false);
		updateSoundIcons();
		trackService = TrackRepository.getInstance(this);
		// The placeholder image may not be measured yet here, so the small map can get a zero size
		// until onWindowFocusChanged applies the layout again.
		showSmallMap();
		googleMap.clear();
		LatLng pos = null;
		PolylineOptions polylineOptions = new PolylineOptions();
		List<TrackPoint> points = trackService.loadTrackPoints(NewTrackHistoryActivity.getTrackId());
		if (!points.isEmpty()) {
			for (int i = 0; i < points.size(); i++) {
				pos = new LatLng(points.get(i).getLatitude(), points.get(i).getLongitude());
				// Only the first point gets the start marker; the loop then leaves pos at the last
				// point, which gets the position marker and the camera.
				if (i == 0) {
					googleMap.addMarker(new MarkerOptions().position(pos).anchor(0.5F, 0.5F)
							.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.new_isch_start_position_01))));
				}
				polylineOptions.add(pos);
			}
			googleMap.addMarker(new MarkerOptions().position(pos).anchor(0.5F, 0.5F)
					.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.new_isch_my_position_01))));
			// The camera animates to the last recorded point at zoom level 15.
			googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(pos, 15));
		}
		// The polyline is added even when no points were loaded, in which case it has no vertices
		// and no markers or camera move happen.
		polylineOptions.color(Color.RED);
		polylineOptions.width(3);
		googleMap.addPolyline(polylineOptions);
	}
	
	/**
	 * Reloads the stored track, overwrites its name with the field's text and its dontDelete with
	 * 1 or 0 from isLocked, then stores it; it runs on back from the small map and from the back
	 * button.
	 */
	private void saveTrack() {
		Track track = trackService.loadTrack(NewTrackHistoryActivity.getTrackId());
		track.setTrackName(trackNameEdit.getText().toString());
		if (isLocked) {
			track.setDontDelete(1);
		} else {
			track.setDontDelete(0);
		}
		trackService.updateTrack(track);
	}

	/**
	 * Only switches the icon, the label and isLocked in memory; the track keeps its old value
	 * until saveTrack runs.
	 */
	public void setDontDelete(View v) {
		if (!isLocked) {
			lockImage.setImageResource(R.drawable.new_isch_lock_closed_01);
			dontDeleteView.setText(getResources().getString(R.string.unlocktxt));
			isLocked = true;
		} else {
			lockImage.setImageResource(R.drawable.new_isch_lock_opened_01);
			dontDeleteView.setText(getResources().getString(R.string.locktxt));
			isLocked = false;
		}
	}
	
	/**
	 * GONE views give up their space while INVISIBLE ones keep it; padding is cleared and the map
	 * container is set to fill its parent.
	 */
	public void getFullMap(View v) {
		topLayout.setVisibility(View.GONE);
		trackMapTopLayout.setVisibility(View.GONE);
		trackMapBottomLayout.setVisibility(View.GONE);
		lineImage.setVisibility(View.INVISIBLE);
		bottomLayout.setVisibility(View.INVISIBLE);
		trackMapLayout.setPadding(0, 0, 0, 0);
		RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);		
		mapLayout.setLayoutParams(imgParams);
		mapLayout.setVisibility(View.VISIBLE);
		fullMapLayout.setVisibility(View.VISIBLE);
		isFullMap = true;
	}
	
	public void getSmallMap(View v) {
		showSmallMap();
	}
	
	/**
	 * Restores the views hidden by getFullMap, padding the map area with the trackstat_paddingTop
	 * dimension, and sizes the map container to the centre placeholder, centred in its parent.
	 */
	private void showSmallMap() {
		topLayout.setVisibility(View.VISIBLE);
		trackMapTopLayout.setVisibility(View.VISIBLE);
		trackMapBottomLayout.setVisibility(View.VISIBLE);
		lineImage.setVisibility(View.VISIBLE);
		bottomLayout.setVisibility(View.VISIBLE);
		int paddingTop = (int) getResources().getDimension(R.dimen.trackstat_paddingTop);
		trackMapLayout.setPadding(0, paddingTop, 0, 0);
		// the small map takes the size of the centre placeholder image
		int width =  mapCenterImage.getWidth();
		int height = mapCenterImage.getHeight();
		RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(width, height);
		imgParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		mapLayout.setLayoutParams(imgParams);
		fullMapLayout.setVisibility(View.INVISIBLE);
		isFullMap = false;
	}
	
	@Override
	public void backButton(View v) {
		saveTrack();
		// The soft keyboard is closed through the field's window token so it does not stay open
		// after the screen leaves.
		InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		mgr.hideSoftInputFromWindow(trackNameEdit.getWindowToken(), 0);
		super.backButton(v);
	}

	
	public void deleteTrack(View v) {
		AlertDialog.Builder deleteDialog = new AlertDialog.Builder(this);
		deleteDialog.setTitle("Confirm delete");
		deleteDialog.setMessage("Delete track permanently?");
		// OK is handled by SaveTrackClickListener with this activity, and Cancel by
		// EmptyClickListener.
		deleteDialog.setPositiveButton("OK", new SaveTrackClickListener(this));
		deleteDialog.setNegativeButton("Cancel", new EmptyClickListener());
		deleteDialog.show();
	}
	
	
	public void editTrackName(View v) {
		trackNameEdit.setCursorVisible(true);
		InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_IMPLICIT asks for the keyboard as an implicit request, not a forced one.
		mgr.showSoftInput(trackNameEdit, InputMethodManager.SHOW_IMPLICIT);
	}
	
	@Override
	public void onBackPressed() {
		// With the full map open, back only returns to the small map and neither saves nor closes
		// the screen.
		if(isFullMap){
			showSmallMap();
		}
		else {
			saveTrack();
			trackNameEdit.setCursorVisible(false);
			InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			mgr.hideSoftInputFromWindow(trackNameEdit.getWindowToken(), 0);
			this.finish();
		}
	}
	
	/**
	 * Runs on both gaining and losing focus. By then the layout is measured, so the small map gets
	 * the placeholder's real size; an open full map stays open.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if(!isFullMap){
			showSmallMap();
		}
	}

	@Override
	protected void onResume() {
		titleView.setText(R.string.trackstatistics);
		helpPages = new String[] {"guide.html", "trackstatistics.html"};
		
		// The track is read again on every resume, so the fields show its stored state even after
		// another screen changed it.
		Track track = trackService.loadTrack(NewTrackHistoryActivity.getTrackId());
		DecimalFormat numberFormat = new DecimalFormat("#.##");
		trackNameEdit.setText(track.getTrackName());
		double distance = track.getDistance();
		
		if ("Metric".equals(ApplicationContext.INSTANCE.getUnitSystem())) {
			// Distances under one unit switch to a smaller one: 0.25 km shows as "250 m".
			if(distance < 1){
				trackLengthView.setText(numberFormat.format(distance*1000) + " m");
			}
			else
				trackLengthView.setText(numberFormat.format(distance) + " km");
			// The start time is split on whitespace and its second token is shown as the time;
			// fewer than two tokens would make nextToken throw NoSuchElementException.
			StringTokenizer tokenizer = new StringTokenizer(track.getStartTime());
			tokenizer.nextToken();
			startTimeView.setText(tokenizer.nextToken());
			avgSpeedView.setText(numberFormat.format(track.getAvgspeed()) + " km/h");
			avgSpeedWholeView.setText(numberFormat.format(track.getAvgspeedWithoutStops()) + " km/h");
			maxSpeedView.setText(numberFormat.format(track.getMaxspeed()) + " km/h");
		} 
		else {
			// Kilometres become metres, then miles; under one mile the value is shown in yards, so
			// 0.5 mi shows as "880 yard".
			double distanceMiles = SkipPointFinder.metersToMiles((float) track.getDistance() * 1000);
			if(distanceMiles < 1){
				trackLengthView.setText(numberFormat.format(distanceMiles*1760) + " yard");
			}
			else
				trackLengthView.setText(numberFormat.format(distanceMiles) + " mi");
			StringTokenizer tokenizer = new StringTokenizer(track.getStartTime());
			tokenizer.nextToken();
			startTimeView.setText(tokenizer.nextToken());
			avgSpeedView.setText(numberFormat.format(track.getAvgspeed()*0.621371192237334) + " mi/h");
			avgSpeedWholeView.setText(numberFormat.format(track.getAvgspeedWithoutStops()*0.621371192237334) + " mi/h");
			maxSpeedView.setText(numberFormat.format(track.getMaxspeed()*0.621371192237334) + " mi/h");
		}
		// The first whitespace-separated token of the start time is shown unchanged as the date.
		StringTokenizer dateTokenizer = new StringTokenizer(track.getStartTime());
		String date = dateTokenizer.nextToken();
		dateView.setText(date);
		
		// duration is stored in milliseconds; shown as hh:mm:ss
		long milis = Long.parseLong(track.getTrackDuration());
        // Whole hours are not wrapped at 24, while minutes and seconds wrap at 60: 3725000 ms
        // gives 1, 2 and 5, shown as "01:02:05".
        int hours = (int) (milis / (1000 * 60 * 60));
        int mins = (int) (milis / (1000*60)) % 60;
        int secs = (int) (milis / 1000) % 60;
    
        StringBuilder stringBuilder = new StringBuilder();
        // Values under ten get a leading zero; 100 hours or more print all their digits.
        if (hours < 10) {
        	stringBuilder.append("0" + hours);
        } else {
        	stringBuilder.append(Integer.toString(hours));
        }
       
        stringBuilder.append(":");
        
        if (mins < 10) {
        	stringBuilder.append("0" + mins);
        } else {
        	stringBuilder.append(Integer.toString(mins));
        }
        
        stringBuilder.append(":");
        
        if (secs < 10) {
        	stringBuilder.append("0" + secs);
        } else {
        	stringBuilder.append(Integer.toString(secs));
        }
        
		durationView.setText(stringBuilder.toString());
		// Only the value 1 counts as locked; any other stored value shows the open lock.
		if (track.getDontDelete() == 1) {
			lockImage.setImageResource(R.drawable.new_isch_lock_closed_01);
			dontDeleteView.setText(getResources().getString(R.string.unlocktxt));
			isLocked = true;
		}
		else { 
				lockImage.setImageResource(R.drawable.new_isch_lock_opened_01);
				dontDeleteView.setText(getResources().getString(R.string.locktxt));
				isLocked = false;
			}
		super.onResume();
	}

	/**
	 * Static accessors that give helper classes outside this activity its private name field and
	 * repository.
	 */
	public static EditText getTrackNameEdit(
			NewTrackStatisticsActivity newTrackStatisticsActivity) {
		return newTrackStatisticsActivity.trackNameEdit;
	}

	public static TrackRepository getTrackService(
			NewTrackStatisticsActivity newTrackStatisticsActivity) {
		return newTrackStatisticsActivity.trackService;
	}

}
