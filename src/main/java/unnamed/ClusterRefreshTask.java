package unnamed;

/**
 * Runnable that only forwards to ClusterController.onWarningShown, for posting to a handler.
 */
final class ClusterRefreshTask implements Runnable {
  
  private ClusterController updater;
  
  ClusterRefreshTask(ClusterController updater) {
    this.updater = updater;
  }
  
  @Override
  public final void run() {
    this.updater.onWarningShown();
  }

}
