package unnamed;

/**
 * Marker handed to AppStateJob: without one the job tracks the state but leaves sessions alone.
 */
public class AppStateListener {
}
