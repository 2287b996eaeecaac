package unnamed;

/**
 * Runnable that tells one listener, on the UI thread, that a camera comes into range.
 */
final class InRangeRunnable implements Runnable {

  private ClusterController updater;

  InRangeRunnable(ClusterController updater) {
    this.updater = updater;
  }

  @Override
  public final void run() {
    this.updater.onCameraDetected();
  }
}
