/*
 * Application subclass that starts the TestFlight SDK when the process starts and keeps going if
 * that throws. It seeds ApplicationContext's next map replace time at startup and, on low memory,
 * zeroes it and refreshes the ProximityNotifier singleton.
 */
package com.valtetro.androidspeed.ui;

import android.app.Application;
import android.util.Log;

import com.valtetro.androidspeed.contexts.ApplicationContext;

import unnamed.ProximityNotifier;
import unnamed.TestFlight;

public class MainApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		
		try {
			TestFlight.takeOff(this, "YOUR_APP_TOKEN");
		} catch (RuntimeException e) {
			// A refused token leaves the SDK not taken off; the app starts without it.
			Log.w("MainApplication", e.getMessage());
		}
		
		// Sets the next map replace time to the current clock time when the process starts.
		ApplicationContext.INSTANCE.setNextMapReplaceTime(System.currentTimeMillis());
	}
	
	@Override
	public void onLowMemory() {
		// The time is zeroed before the notifier refresh runs.
		ApplicationContext.INSTANCE.setNextMapReplaceTime(0);
		ProximityNotifier.getInstance().refresh();
		super.onLowMemory();
	}
}
