/*
 * Background startup step. doInBackground creates the track repository, records a start time,
 * creates the DataInitializer and TrackSession singletons and sets up screen metrics.
 * onPostExecute then starts a StartupThread, which reaches the activity through this task's
 * activity field.
 */
package unnamed;

import android.os.AsyncTask;

import com.valtetro.androidspeed.ui.newui.LoadActivity;

public final class LoadTask extends AsyncTask {
public LoadTask(LoadActivity loadactivity) {
        activity = loadactivity;
    }

    protected final Object doInBackground(Object params[])
    {
        TrackRepository.getInstance(activity.getApplicationContext());
        TrackRepository.recordStartTime();
        DataInitializer.getInstance();
        TrackSession.getInstance();
        activity.initScreenMetrics();
        return LoadActivity.getTag();
    }

    protected final void onPostExecute(Object result)
    {
        new StartupThread(this).start();
    }

    final LoadActivity activity;
}
