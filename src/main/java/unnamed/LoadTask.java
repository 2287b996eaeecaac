package unnamed;

import android.os.AsyncTask;

import com.valtetro.androidspeed.ui.newui.LoadActivity;

/**
 * Initialises singletons and screen metrics off the main thread, then starts StartupThread once
 * that work returns.
 */
public final class LoadTask extends AsyncTask {
public LoadTask(LoadActivity loadactivity) {
        activity = loadactivity;
    }

    protected final Object doInBackground(Object aobj[])
    {
        TrackRepository.getInstance(activity.getApplicationContext());
        TrackRepository.recordStartTime();
        DataInitializer.getInstance();
        TrackSession.getInstance();
        activity.initScreenMetrics();
        return LoadActivity.getTag();
    }

    protected final void onPostExecute(Object obj)
    {
        // Runs only after doInBackground has finished.
        StartupThread startupthread = new StartupThread(this);
        startupthread.start();
    }

    final LoadActivity activity;
}
