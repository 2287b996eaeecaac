package unnamed;

/**
 * Runnable that only forwards to ClusterController.onSpeedCameraCleared when run.
 */
final class StateRefreshTask implements Runnable {
  
  private ClusterController updater;
  
  StateRefreshTask(ClusterController updater) {
    this.updater = updater;
  }
  
  @Override
  public final void run()
  {
    this.updater.onSpeedCameraCleared();
  }
}
