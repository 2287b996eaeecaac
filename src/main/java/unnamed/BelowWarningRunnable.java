package unnamed;

/**
 * Runnable that tells one listener, on the UI thread, that the position is close to a camera, below its limit.
 */
final class BelowWarningRunnable implements Runnable {

  private ClusterController updater;

  BelowWarningRunnable(ClusterController updater) {
    this.updater = updater;
  }

  @Override
  public final void run() {
    this.updater.onCameraDetectedImp();
  }
}
