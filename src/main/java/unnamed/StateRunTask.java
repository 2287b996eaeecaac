package unnamed;

/**
 * Runnable that only forwards to ClusterController.runState when run.
 */
final class StateRunTask implements Runnable {
  
  private ClusterController updater;
  
  StateRunTask(ClusterController updater) {
    this.updater = updater;
  }
  
  @Override
  public final void run()
  {
    this.updater.runState();
  }
}
