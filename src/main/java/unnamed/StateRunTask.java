package unnamed;

/**
 * Runnable that only forwards to ClusterController.onWarningCleared when run.
 */
final class StateRunTask implements Runnable {
  
  private ClusterController updater;
  
  StateRunTask(ClusterController updater) {
    this.updater = updater;
  }
  
  @Override
  public final void run()
  {
    this.updater.onWarningCleared();
  }
}
