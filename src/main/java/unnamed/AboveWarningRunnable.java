package unnamed;

/**
 * Runnable that tells one listener, on the UI thread, that the position is close to a camera.
 */
final class AboveWarningRunnable implements Runnable {

  private ClusterController updater;

  AboveWarningRunnable(ClusterController updater) {
    this.updater = updater;
  }

  @Override
  public final void run() {
    this.updater.onCameraDetectedImp();
  }
}
