/*
 * Runs one ServerMethods request, chosen by an integer code, on a background thread and reduces
 * its answer to a string. In most cases that string is the first message's description; for code 1
 * it is the pin or code "100", and for code 4 it is a property value. performRequest stores the
 * code in task before the request runs, and onPostExecute switches on the same code for follow-up
 * work on the UI thread. An AsyncTask runs only once, so each instance serves exactly one code.
 */
package com.valtetro.androidspeed.restapi;

import android.os.AsyncTask;
import android.util.Log;

import com.valtetro.androidspeed.bean.BackupList;
import com.valtetro.androidspeed.bean.Entry;
import com.valtetro.androidspeed.bean.Message;
import com.valtetro.androidspeed.bean.PinXml;
import com.valtetro.androidspeed.bean.Properties;
import com.valtetro.androidspeed.bean.UploadBackupXml;
import com.valtetro.androidspeed.contexts.ActivitiesContext;
import com.valtetro.androidspeed.contexts.ListenersContext;
import com.valtetro.androidspeed.ui.newui.MainPager;
import com.valtetro.androidspeed.ui.newui.NewImportPoiActivity;

import org.springframework.web.client.RestClientException;

import unnamed.ListenerStartTask;
import unnamed.ListenerStopTask;
import unnamed.MainPagerRefresher;

public class ServerCommunication extends AsyncTask<Integer, Void, String>
{
  private static final String TAG = ServerCommunication.class.getName();
  private BackupList downloadedBackups;
  /**
   * Codes without a case in performRequest send no request and return null. For code 0,
   * onPostExecute logs that null result as a server error.
   */
  private int task;
  private UploadBackupXml uploadBackup;

  @Override
  protected String doInBackground(final Integer... args)
  {
    return performRequest(args);
  }

  @Override
  protected void onPostExecute(final String result)
  {

    // Codes 4–6 and 8–11 fall to the default case, so their string reaches only a caller of get().
    // Codes 12 and 13 refresh the pin after the account call returns. Code 14 refreshes the pager
    // if one is registered.
    switch (this.task) {
      case 3:
      {
        // Code 3 imports the CSV from ServerMethods after syncMap has run in the background.
        NewImportPoiActivity.startImport(ServerMethods.INSTANCE.getPrivateCsv());
        break;
      }
      case 2:
      {
        Log.v(TAG, "Results: " + result);
        break;
      }
      case 1:
      {
        Log.v(TAG, "Results: " + result);
        break;
      }
      case 0:
      {
        Log.v(TAG, "Results: " + " Server Error!");
        break;
      }
      case 7:
      {
        break;
      }
      case 12:
      {
        PhoneDataController.INSTANCE.updatePin();
        break;
      }
      case 13:
      {
        PhoneDataController.INSTANCE.updatePin();
        break;
      }
      case 14:
      {
        final MainPager mainPager = ActivitiesContext.INSTANCE.getMainPager();

        if (mainPager != null)
        {
          mainPager.runOnUiThread(new MainPagerRefresher(mainPager));
        }

        break;
      }
      default:
      {
        break;
      }
    }
  }

  private String performRequest(final Integer... args)
  {
    final Properties prop;
    String result = null;

    // The code is stored before the switch, so onPostExecute still sees it when the request
    // throws.
    this.task = args[0];

    try
    {
      switch (this.task) {
        case 3:
        {
          final Message message = ServerMethods.INSTANCE.syncMap();
          result = message.getDescription();
          break;
        }
        case 2:
        {
          final Message message = ServerMethods.INSTANCE.getBackupInterval();
          result = message.getDescription();
          break;
        }
        case 1:
        {
          PinXml pin = null;

          pin = ServerMethods.INSTANCE.requestPin();

          if (pin != null)
          {
            // Only the first message is checked. Code "100" is returned in place of a pin, and
            // PhoneDataController stores it as the pin. When requestPin returns null, result stays
            // null.
            if ("100".equals(pin.getMessages().get(0).getCode()))
            {
              result = pin.getMessages().get(0).getCode();
            }
            else
            {
              result = pin.getPin().getValue();
            }
          }

          break;
        }
        case 6:
        {
          final Message message = ServerMethods.INSTANCE.uploadMap();
          result = message.getDescription();
          break;
        }
        case 5:
        {
          final Message message = ServerMethods.INSTANCE.sendTrack();
          result = message.getDescription();
          break;
        }
        case 4:
        {
          prop = ServerMethods.INSTANCE.getProperties();
          // "0" remains when the list is null or no key matches. The inner break stops at the
          // first match, and the outer break then leaves the switch.
          result = "0";

          if (prop.getProperties() != null)
          {
            for (final Entry entry : prop.getProperties())
            {
              if (entry.getKey().equals("backupTimeIntervalInMinutes"))
              {
                result = entry.getValue();
                break;
              }
            }
          }
          break;
        }
        case 8:
        {
          this.uploadBackup = ServerMethods.INSTANCE.getUploadBackup();
          result = this.uploadBackup.getMessages().get(0).getDescription();

          // The result is stored before the listener task is posted, so that task can read it from
          // PhoneDataController.
          PhoneDataController.INSTANCE.setUploadedBackup(this.uploadBackup);

          ListenersContext.INSTANCE.getNewRestoreActivity().runOnUiThread(new ListenerStopTask());

          break;
        }
        case 7:
        {
          this.downloadedBackups = ServerMethods.INSTANCE.getBackupList();
          result = this.downloadedBackups.getMessages().get(0).getDescription();

          // Same order as code 8: the list is stored first, then ListenerStartTask is posted to
          // the restore activity's UI thread.
          PhoneDataController.INSTANCE.setDownloadedBackups(this.downloadedBackups);

          ListenersContext.INSTANCE.getNewRestoreActivity().runOnUiThread(new ListenerStartTask());

          break;
        }
        case 9:
        {
          final Message message = ServerMethods.INSTANCE.uploadLog();
          result = message.getDescription();
          break;
        }
        case 10:
        {
          final Message message = ServerMethods.INSTANCE.getPrivateMapList().getMessages().get(0);
          result = message.getDescription();
          break;
        }
        case 11:
        {
          final Message message = ServerMethods.INSTANCE.checkMap();
          result = message.getDescription();
          break;
        }
        case 12:
        {
          final Message message = ServerMethods.INSTANCE.attachFacebook();
          result = message.getDescription();
          break;
        }
        case 13:
        {
          final Message message = ServerMethods.INSTANCE.createFacebookAccount();
          result = message.getDescription();
          break;
        }
        case 14:
        {
          // No result string is produced, so null is returned. The visible effect is the pager
          // refresh in onPostExecute.
          ServerMethods.INSTANCE.getMessageOfDay();
          break;
        }

      }
    }
    catch (RestClientException e)
    {
      // Only RestClientException is mapped to "0", the value that PhoneDataController.isPinValid
      // reads as no pin. Other exceptions leave doInBackground.
      result = "0";
    }

    return result;
  }
}
