/*
 * Singleton that sets up device identity and runs automatic backups of skip points. The
 * constructor stores a device id in PreferenceStore, shares that store through ApplicationContext
 * and may play a start sound. Backups use ServerCommunication tasks: task 4 fetches the interval
 * in minutes and task 6 uploads the skip-point XML. The last backup time, the interval and a
 * pending-modification flag are kept in PreferenceStore. syncBackupAfter must store the interval
 * before getBackupIntervalSeconds can return the server's value, and shouldBackup and BackupThread
 * call them in that order.
 */
package unnamed;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import com.valtetro.androidspeed.bean.SkipPoint;
import com.valtetro.androidspeed.contexts.ApplicationContext;
import com.valtetro.androidspeed.contexts.SettingsContext;
import com.valtetro.androidspeed.free.R;
import com.valtetro.androidspeed.restapi.PhoneDataController;
import com.valtetro.androidspeed.restapi.ServerCommunication;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class BackupManager {
  
  private static BackupManager instance = null;

  static {
    BackupManager.class.getName();
  }
  
  Context context;

  private BackupManager(Context context) {
    this.context = context;

    // A fresh id is made on every construction, but it is stored only while no DeviceId exists, so
    // the id from the first run persists.
    String deviceId = UUID.randomUUID().toString();

    String deviceVersion = "4";

    PreferenceStore preferenceStore = PreferenceStore
      .getInstance(this.context);
    if (preferenceStore.getString("DeviceId") == null) {
      preferenceStore.setString("DeviceId", deviceId);
      preferenceStore.setString("DeviceVersion", deviceVersion);
    }
    // Later code, such as DataInitializer, reads the same store back through ApplicationContext.
    ApplicationContext.INSTANCE.setDevicePreferences(preferenceStore);

    // The start sound plays only in the non-free version when the start-sound setting is on.
    if ((!ApplicationContext.INSTANCE.getFreeVersion())
      && (SettingsContext.INSTANCE.getStartSound())) {
      MediaPlayer mp = MediaPlayer.create(this.context,
        R.raw.radar_on_006);

      mp.setVolume(1F, 1F);
      // Releasing the player once playback completes frees it without keeping a reference here.
      mp.setOnCompletionListener(MediaPlayer::release);
      mp.start();
    } 
  }

  public static synchronized BackupManager getInstance(Context context) {
    // A new instance is built on the first call and on any call with a null context; that replaces
    // the cached one and reruns the constructor's side effects.
    if (instance == null || context == null) {
      instance = new BackupManager(context);
    }
    return instance;
  }

  /**
   * @return true when the server took the backup
   */
  public final boolean runAutomaticBackup() {
    List<SkipPoint> skipPoints = SkipPointRepository.getInstance(
      this.context).getAllSkipPoints();
    // Every stored skip point goes into one XML payload tagged "automatic", which is handed to
    // PhoneDataController before the upload task starts.
    String xml = PhoneDataController.INSTANCE.buildPoiUploadXml(skipPoints,
      "automatic");
    PhoneDataController.INSTANCE.setBackupXml(xml);
    String result = null;
    try {
      ServerCommunication task = new ServerCommunication();
      task.execute(6);
      // Blocks until the upload ends; an interruption or failure counts as no backup, and the log
      // still reports a run.
      result = task.get();
    } catch (InterruptedException e) {
    } catch (ExecutionException e) {
    } 
    Log
      .v(getClass().getName(),
        "Automatic backup run");
    // Only the exact reply "Success" counts, and a null result from a failed wait gives false.
    return "Success".equals(result);
  }

  /**
   * Runs task 4 and blocks until it ends, then stores the reply as the interval in minutes. An
   * interruption or execution failure is logged and stores 0, and a reply that is not an integer
   * throws NumberFormatException out of this method.
   */
  public final void syncBackupAfter() {
    ServerCommunication task = new ServerCommunication();
    task.execute(4);
    int backupAfter = 0;
    try {
      backupAfter = Integer.parseInt(task.get());
    } catch (InterruptedException e) {
      Logger.getLogger(
        BackupManager.class.getName()).log(
        Level.SEVERE, null, e);
    } catch (ExecutionException e) {
      Logger.getLogger(
        BackupManager.class.getName()).log(
        Level.SEVERE, null, e);
    } 
    PreferenceStore preferenceStore = PreferenceStore
      .getInstance(this.context);
    preferenceStore.setInt("AutomaticBackupAfter", backupAfter);
  }

  public final int getBackupIntervalSeconds() {
    PreferenceStore preferenceStore = PreferenceStore
      .getInstance(this.context);
    int backupAfter = preferenceStore.getInt("AutomaticBackupAfter");
    // Zero, negative or missing values (getInt gives -1) fall back to 86400 seconds, one day; a
    // stored 30 gives 1800.
    if (backupAfter > 0) {
      return backupAfter * 60;
    }
    return 86400;
  }

  public final void recordBackupDate() {
    PreferenceStore preferenceStore = PreferenceStore
      .getInstance(this.context);
    preferenceStore
      .setLong("LAST_BACKUP_DATE", System.currentTimeMillis());
  }

  public final void setHaveModification(boolean modified) {
    PreferenceStore preferenceStore = PreferenceStore
      .getInstance(this.context);
    preferenceStore.setBoolean("HAVE_MODIFICATION", Boolean.valueOf(modified));
  }

  public final boolean haveModification() {
    PreferenceStore preferenceStore = PreferenceStore
      .getInstance(this.context);
    Boolean modif = preferenceStore.getBoolean("HAVE_MODIFICATION");
    // A missing flag counts as modified, so a store that never recorded a backup still triggers
    // one.
    return modif != null ? modif.booleanValue() : true;
  }

  public final void startBackupThread() {
    ApplicationContext.INSTANCE.setBackUpTimerThread(new BackupThread(
      this));
    ApplicationContext.INSTANCE.getBackUpTimerThread().start();
  }

  /**
   * Backs up only when connected with a signal level above -85. It first refreshes the pin and the
   * interval, then returns true when the interval has passed since the last backup and
   * modifications are pending.
   */
  public final boolean shouldBackup() {
    int signalLevel = CoordinateFormatter.getSignalStrength(this.context);
    if (CoordinateFormatter.isConnected(this.context) && (signalLevel > -85)) {
      PhoneDataController.INSTANCE.updatePin();
      syncBackupAfter();
      PreferenceStore preferenceStore = PreferenceStore
        .getInstance(this.context);
      Long recordDate = preferenceStore.getLong("LAST_BACKUP_DATE");
      // getLong returns -1 for a missing date, so a first run is due at once; with a one-day
      // interval, a backup at time T is due again once now reaches T + 86,400,000.
      long lastRun = recordDate != null ? recordDate.longValue() : 0L;
      // The product is computed in int before widening, so it holds only for intervals up to
      // 2,147,483 seconds.
      long wait = getBackupIntervalSeconds() * 1000;
      if ((lastRun + wait <= System.currentTimeMillis())
        && (haveModification())) {
        return true;
      }
      return false;
    } 
    PreferenceStore preferenceStore = PreferenceStore.getInstance(this.context);
    // Going offline or losing signal resets the interval to 0, so getBackupIntervalSeconds falls
    // back to one day and BackupThread fetches the interval again once the signal is good.
    preferenceStore.setInt("AutomaticBackupAfter", 0);
    return false;
  }
}
