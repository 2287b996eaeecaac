/*
 * Deletes each stored track whose start time is at least ten whole days old, unless its dontDelete
 * flag is nonzero, then stops the service for this start request. The current time and each
 * track's start time are read through one US-English date pattern, so both sides carry only whole
 * seconds.
 */
package com.valtetro.androidspeed.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.valtetro.androidspeed.bean.Track;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import unnamed.TrackRepository;

public class AlarmService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		try {
			final DateFormat df = new SimpleDateFormat("yyyy-MMM-dd HH:mm:ss", Locale.US);
			Calendar cal = Calendar.getInstance();
			DateFormat sdf = new SimpleDateFormat("yyyy-MMM-dd HH:mm:ss", Locale.US);
			Date now = df.parse(sdf.format(cal.getTime()));
			TrackRepository repository = TrackRepository.getInstance(this);
			final Iterable<Track> tracks = repository.loadTracks();
			for (Track track: tracks) {
				final Date startTime = df.parse(track.getStartTime());
				// Whole days by integer division: 10 days 5 hours gives 882000 s, 245 h, then 10
				// days, so the track is deleted; 9 days 23 hours gives 9 and the track is kept.
				final long daysBetween = (now.getTime() - startTime.getTime()) / 1000L / 3600L / 24L;
				if (daysBetween >= 10L) {
					if (track.getDontDelete() == 0) {
						repository.deleteTrack(track);
					}
				}
			}
		} catch (final ParseException e) {
			Log.v("ALARM", "onStart", e);
		}
		stopSelf(startId);
	}
}
