package unnamed;

/**
 * Runnable that tells one listener, on the UI thread, that no camera is in range any more.
 */
final class ProximityOutRunnable implements Runnable {

  private ClusterController updater;

  ProximityOutRunnable(ClusterController updater) {
    this.updater = updater;
  }

  @Override
  public final void run() {
    this.updater.onSpeedCameraCleared();
  }
}
