package com.valtetro.androidspeed.ui;

import android.app.Application;

import com.valtetro.androidspeed.contexts.ApplicationContext;

import unnamed.AppTracker;
import unnamed.ProximityNotifier;

public class MainApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		
		AppTracker.start(this, "YOUR_APP_TOKEN");
		
		// The next map replace time starts at the launch time.
		ApplicationContext.INSTANCE.setNextMapReplaceTime(System.currentTimeMillis());
	}
	
	@Override
	public void onLowMemory() {
		// 0 is earlier than any currentTimeMillis() value, so this moves the replace time into the
		// past.
		ApplicationContext.INSTANCE.setNextMapReplaceTime(0);
		ProximityNotifier.getInstance().refresh();
		super.onLowMemory();
	}
}
