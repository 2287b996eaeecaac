/*
 * Lists every saved track as a table row of name, distance, average speed, a shortened start date
 * and an edit icon, rebuilding the rows on each resume. onCreate finds the views once, and
 * onResume loads all tracks from TrackRepository, removes the rows it added last time, and appends
 * a fresh row plus a grey divider per track. Each row stores its track id as its content
 * description, and its TrackHistoryRowClickListener receives the activity. The static trackId is
 * read by NewTrackStatisticsActivity to pick which track to show.
 */
package com.valtetro.androidspeed.ui.newui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.valtetro.androidspeed.bean.Track;
import com.valtetro.androidspeed.contexts.ApplicationContext;
import com.valtetro.androidspeed.contexts.SettingsContext;
import com.valtetro.androidspeed.free.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import unnamed.SkipPointFinder;
import unnamed.TrackHistoryRowClickListener;
import unnamed.TrackRepository;

public class NewTrackHistoryActivity extends SampleActivity {
	private TableLayout trackTableLayout;
	/**
	 * Static, so one value is shared by every instance and read without an instance reference;
	 * NewTrackStatisticsActivity loads its track and points by this id.
	 */
	private static int trackId;
	private TextView titleView;
	/**
	 * Holds every row and divider added by onResume, so the next resume can remove exactly those
	 * views and keep the layout's own children.
	 */
	private List<View> rowViews;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		if(SettingsContext.INSTANCE.getAlwaysOnTop()) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		setContentView(R.layout.new_track_history_form);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		trackTableLayout = (TableLayout) findViewById(R.id.tracktablelayout);
		titleView = (TextView) findViewById(R.id.titleId);
		// soundIcon and upgradeIcon must be assigned before updateSoundIcons runs, because it
		// changes their visibility.
		soundIcon = (ImageView) findViewById(R.id.soundIconImg);
		upgradeIcon = (ImageView) findViewById(R.id.upgradeIconImg);
		rowViews = new ArrayList<View>();
		updateSoundIcons();
	}

	public static int getTrackId() {
		return trackId;
	}

	public static void setTrackId(int trackId) {
		NewTrackHistoryActivity.trackId = trackId;
	}

	@Override
	protected void onResume() {
		titleView.setText(R.string.trackhistory);
		helpPages = new String[] {"guide.html", "trackguide.html", "trackhistory.html"};
		
		List<Track> tracks = TrackRepository.getInstance(this).loadTracks();
	
		// Without this removal each resume would append a second copy of every track row.
		if(!rowViews.isEmpty()) {
			for(View v:rowViews) {
				trackTableLayout.removeView(v);
			}
		}
		// The dimension is already in pixels, so the text views below set their size with
		// COMPLEX_UNIT_PX rather than sp.
		int textSize=(int) getResources().getDimension(R.dimen.trackHist_table_textSize);
		Bitmap editIcon = BitmapFactory.decodeResource(getResources(), R.drawable.new_isch_btn_info_edit_coordinates_01);
		// Text cells get a top padding of a third of the edit icon's height, for example 16 px for
		// a 48 px icon, so the text sits lower in rows whose height follows the icon.
		int paddingTop = editIcon.getHeight()/3;
		// At most two decimals and no trailing zeros: 3.14159 becomes "3.14" and 5.0 becomes "5".
		DecimalFormat numberFormat = new DecimalFormat("#.##");
		for (Track track : tracks) {
			TableRow row = new TableRow(this);
			row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			TextView txtview = new TextView(this);
			txtview.setText(track.getTrackName());
			txtview.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			txtview.setPadding(0, paddingTop, 0, 0);
			row.addView(txtview);
			
			txtview = new TextView(this);
			double distance = track.getDistance();
			// The distance is stored in kilometres, so it is converted to metres before
			// SkipPointFinder.metersToMiles.
			double distanceMiles = SkipPointFinder.metersToMiles((float) distance * 1000);
			if("Metric".equals(ApplicationContext.INSTANCE.getUnitSystem()))
				txtview.setText(numberFormat.format(distance) + " km");
			else txtview.setText(numberFormat.format(distanceMiles) + " mi");
			txtview.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			txtview.setPadding(0, paddingTop, 0, 0);
			row.addView(txtview);
			
			txtview = new TextView(this);
			double speed = track.getAvgspeed();
			if("Metric".equals(ApplicationContext.INSTANCE.getUnitSystem()))
				txtview.setText(numberFormat.format(speed) + " km/h");
			else txtview.setText(numberFormat.format(speed*0.621371192237334) + " mi/h");
			txtview.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			txtview.setPadding(0, paddingTop, 0, 0);
			row.addView(txtview);
			
			txtview = new TextView(this);
			// the date part of the start time, shown without its first dash-separated field
			StringTokenizer tokenizer = new StringTokenizer(track.getStartTime());
			// The start time is split on whitespace and the first token is the date; the date
			// needs at least three dash-separated fields, or nextToken throws
			// NoSuchElementException.
			String firstToken = tokenizer.nextToken();
			StringTokenizer dateFields = new StringTokenizer(firstToken, "-");
			dateFields.nextToken();
			txtview.setText(dateFields.nextToken() + "-" + dateFields.nextToken());
			txtview.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			txtview.setPadding(0, paddingTop, 0, 0);
			row.addView(txtview);
			
			ImageView img = new ImageView(this);
			
			row.setClickable(true);
			row.setOnClickListener(new TrackHistoryRowClickListener(this));
			img.setImageResource(R.drawable.new_isch_btn_info_edit_coordinates_01);
			// the row carries its track id for the click listener
			row.setContentDescription(Integer.toString(track.getTrackId()));
			row.addView(img);
			trackTableLayout.addView(row);
			View divider = new View(this);
		    divider.setLayoutParams(new ViewGroup.LayoutParams(
		                1,
		                1));
		    divider.setBackgroundColor(Color.GRAY);
		    // The divider's final size and margins come from these TableLayout parameters, which
		    // replace the 1x1 parameters set just above; the 5 px top and bottom margins space the
		    // rows.
		    TableLayout.LayoutParams params = new TableLayout.LayoutParams(2, 2);
		    params.setMargins(0, 5, 0, 5);
		    divider.setLayoutParams(params);
		    trackTableLayout.addView(divider, params);
		    rowViews.add(row);
		    rowViews.add(divider);
		}
		// super.onResume() is called only after the table has been rebuilt.
		super.onResume();
	}
}
