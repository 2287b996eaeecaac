/*
 * Starts a new tracking session once enough whole hours have passed since the time held in
 * ApplicationContext, then stops the service for this start request. Nothing happens while that
 * time is unset.
 */
package com.valtetro.androidspeed.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.valtetro.androidspeed.contexts.ApplicationContext;
import com.valtetro.androidspeed.contexts.ListenersContext;
import com.valtetro.androidspeed.contexts.SettingsContext;
import com.valtetro.androidspeed.ui.newui.LoadActivity;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class NewTrackService extends Service {

	private static final String TAG = NewTrackService.class.getName();
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		try {
			if (ApplicationContext.INSTANCE.getActualDate() != null) {
				final DateFormat df = new SimpleDateFormat("yyyy-MMM-dd HH:mm:ss", Locale.US);
				Calendar cal = Calendar.getInstance();
				DateFormat sdf = new SimpleDateFormat("yyyy-MMM-dd HH:mm:ss", Locale.US);
				// Formatting the clock and parsing it back drops milliseconds, so the current time
				// has the same precision as the stored pattern.
				Date now = df.parse(sdf.format(cal.getTime()));
				long last = ApplicationContext.INSTANCE.getActualDate().getTime();
				// Whole hours, truncated: a last time of 10:00 and a current time of 13:40 give 3,
				// which starts tracking when the setting is 3 or less.
				long diff = (now.getTime() - last) / 1000 / 3600;
				if (diff >= SettingsContext.INSTANCE.getStartNewTrackTime()) {
					ListenersContext.INSTANCE.getStatisticsFragment().startTracking();
					LoadActivity.storeCurrentTime();
				}
			}
		} catch (final ParseException e) {
			// A parse failure is only logged, and stopSelf below still runs.
			Log.v(TAG, e.toString());
		}
		stopSelf(startId);
	}
}
