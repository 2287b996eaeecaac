/*
 * Background loop that sleeps one backup interval per pass, then, if the signal is above -85,
 * fetches the interval when none is stored and uploads when modifications are pending; a
 * successful upload records the date and clears the flag. The interval is read once when the
 * thread starts.
 */
package unnamed;

final class BackupThread extends Thread {
  /**
   * Volatile so that a stop set by interrupt() on another thread is seen by the loop.
   */
  private volatile boolean stopped = false;
  private BackupManager manager;

  BackupThread(BackupManager manager) {
    this.manager = manager;
  }

  @Override
  public final void run() {
    long interval = this.manager.getBackupIntervalSeconds() * 1000;
    while (!this.stopped)
      try {
        sleep(interval);
        long signalStrength = CoordinateFormatter.getSignalStrength(manager.context);
        if (signalStrength > -85L) {
          // The backup interval is re-fetched from the server only when none is stored, as after
          // a start without a connection.
          if (PreferenceStore.getInstance(manager.context).getInt("AutomaticBackupAfter") <= 0) {
            this.manager.syncBackupAfter();
          }
          if (this.manager.haveModification() && this.manager.runAutomaticBackup()) {
            this.manager.recordBackupDate();
            this.manager.setHaveModification(false);
          } 
        }
      } catch (InterruptedException e) {
        this.stopped = true;
      } 
  }

  @Override
  public final void interrupt() {
    super.interrupt();
    // Setting the flag as well ends the loop at its next check, even if the interrupt arrives
    // while a backup is running instead of during sleep.
    this.stopped = true;
  }
}
