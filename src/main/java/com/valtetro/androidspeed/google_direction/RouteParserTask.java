package com.valtetro.androidspeed.google_direction;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;

import com.valtetro.androidspeed.contexts.ApplicationContext;
import com.valtetro.androidspeed.contexts.StatisticsContext;
import com.valtetro.androidspeed.ui.newui.LoadActivity;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;

import unnamed.CameraTracker;
import unnamed.JsonMap;
import unnamed.ProximityNotifier;
import unnamed.TrackExporter;
import unnamed.TrackRepository;

/**
 * Parses downloaded route JSON and exports it as a track. It then resets the app into simulator
 * mode and restarts it at LoadActivity.
 */
public class RouteParserTask extends AsyncTask
{
  private final Activity context;
  private ProgressDialog progressDialog;

  /**
   * Constructor
   * @param context
   */
  public RouteParserTask(final Activity context)
  {
    this.context = context;
  }

  /**
   * Executed before parsing of results in progress
   */
  @Override
  protected void onPreExecute()
  {
    this.progressDialog = ProgressDialog.show(
      this.context,
      "Please wait...",
      "Data parsing and writing in progress",
      true,
      false);
  }

  /**
   * Execute export process
   * @param args          downloaded route data
   */
  @Override
  protected Object doInBackground(final Object[] args)
  {
    return parseRouteData((String[]) args);
  }

  /**
   * Parse and export failures are logged and return false, so onPostExecute leaves the app as it
   * is; true only once the route is written.
   */
  private static Boolean parseRouteData(final String... args)
  {
    try
    {
      final JsonMap jsonMap = new JsonMap(args[0]);
      TrackExporter.exportRoute(jsonMap);
      return true;
    }
    catch (final JSONException ex)
    {
      Logger.getLogger(RouteParserTask.class.getName()).log(Level.SEVERE, null, ex);
    }
    catch (final FileNotFoundException ex)
    {
      Logger.getLogger(RouteParserTask.class.getName()).log(Level.SEVERE, null, ex);
    }
    catch (final IOException ex)
    {
      Logger.getLogger(RouteParserTask.class.getName()).log(Level.SEVERE, null, ex);
    }
    catch (final RuntimeException ex)
    {
      // a cut polyline or a value of another type
      Logger.getLogger(RouteParserTask.class.getName()).log(Level.SEVERE, null, ex);
    }

    return false;
  }

  /**
   * Cancel progress dialog and reload map
   * @param result      whether the route was parsed and written
   */
  @Override
  protected void onPostExecute(final Object result)
  {
    this.progressDialog.dismiss();

    // Without a written route the current track, statistics and mode stay as they are.
    if (!Boolean.TRUE.equals(result))
    {
      return;
    }

    // Set before the value is copied into the device preferences below.
    ApplicationContext.INSTANCE.setSimulatorMode(true);

    final TrackRepository repository = TrackRepository.getInstance(this.context);

    // The start time is recorded before the track with the current maximum statistics id is
    // deleted and pending points are cleared.
    TrackRepository.recordStartTime();

    repository.deleteTrackPoints(StatisticsContext.INSTANCE.getMaxId());
    repository.setPendingPoints(new ArrayList());

    StatisticsContext.INSTANCE.resetStatistics();

    ApplicationContext.INSTANCE.setDefaultNameValue(true);
    ApplicationContext.INSTANCE.setSpeed(0);

    ApplicationContext.INSTANCE.getDevicePreferences().setBoolean("SimMode", ApplicationContext.INSTANCE.getSimulatorMode());

    // The real location listener is detached only when a location manager exists.
    if (ApplicationContext.INSTANCE.getLocationManager() != null)
    {
      ApplicationContext.INSTANCE.getLocationManager().removeUpdates(ApplicationContext.INSTANCE.getLocationListenerNew());
    }

    // A running simulator thread is interrupted and the reference dropped, so later checks see no
    // simulator.
    if (ApplicationContext.INSTANCE.getSimulatorNew() != null)
    {
      if (ApplicationContext.INSTANCE.getSimulatorNew().isAlive())
      {
        ApplicationContext.INSTANCE.getSimulatorNew().interrupt();
      }

      ApplicationContext.INSTANCE.setSimulatorNew(null);
    }

    CameraTracker.getInstance().reloadCameras(0.0, 0.0);

    ProximityNotifier.getInstance().reset();

    final Intent intent = new Intent(this.context, LoadActivity.class);
    intent.putExtra("QaRestart", true);
    // NEW_TASK with CLEAR_TASK makes LoadActivity the root of a fresh task and removes every
    // existing activity. finish() also closes this one.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    this.context.startActivity(intent);
    this.context.finish();
  }
}
