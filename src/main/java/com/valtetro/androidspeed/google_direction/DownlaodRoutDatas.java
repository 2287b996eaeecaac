package com.valtetro.androidspeed.google_direction;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Downloads the text at a URL on a background thread behind a non-cancelable progress dialog, then
 * passes the text to RouteParserTask.
 */
public class DownlaodRoutDatas extends AsyncTask
{
  private final Activity context;
  private String routeData;
  private ProgressDialog progressDialog;

  /**
   * Constructor
   * @param context
   */
  public DownlaodRoutDatas(final Activity context)
  {
    this.context = context;
  }

  /**
   * Executed before downloading in progress
   */
  @Override
  protected final void onPreExecute()
  {
    this.progressDialog = ProgressDialog.show(
      this.context,
      "Please wait...",
      "Data downloading in progress",
      true,
      false);

    // Reset here so a failed download leaves an empty string, which onPostExecute does not parse.
    this.routeData = "";
  }

  /**
   * Execute downloading
   * @param args
   */
  @Override
  protected Object doInBackground(final Object[] args)
  {
    return downloadRouteData((String[]) args);
  }

  /**
   * Reads the whole response of the URL given as first argument.
   */
  private String downloadRouteData(final String... args)
  {
    HttpURLConnection urlConnection = null;
    try
    {
      final URL url = new URL(args[0]);
      urlConnection = (HttpURLConnection) url.openConnection();

      urlConnection.connect();

      final InputStream is = urlConnection.getInputStream();
      final BufferedReader br = new BufferedReader(new InputStreamReader(is));
      final StringBuffer sb = new StringBuffer();

      String line;

      // readLine strips line terminators, so the joined text has no newlines between the original
      // lines.
      while ((line = br.readLine()) != null)
      {
        sb.append(line);
      }

      br.close();
      is.close();

      urlConnection.disconnect();

      this.routeData = sb.toString();
    }
    catch (IOException e)
    {
      Logger.getLogger(DownlaodRoutDatas.class.getName()).log(Level.SEVERE, null, e);
    }
    finally
    {
      // Also when reading throws partway; disconnecting closes the response stream.
      if (urlConnection != null)
      {
        urlConnection.disconnect();
      }
    }

    // After an IOException this is still the empty string set in onPreExecute.
    return this.routeData;
  }

  /**
   * Cancel progress dialog and execute parsing downloaded data
   * @param result      result of downloading process (dummy)
   */
  @Override
  protected void onPostExecute(final Object result)
  {
    this.progressDialog.cancel();
    this.progressDialog.dismiss();

    // Started from onPostExecute, on the UI thread, only after this dialog has closed, and only
    // with downloaded data: a failed download leaves the app and its current track as they are.
    if (this.routeData.length() > 0)
    {
      new RouteParserTask(this.context).execute(new String[]{this.routeData});
    }
  }
}
