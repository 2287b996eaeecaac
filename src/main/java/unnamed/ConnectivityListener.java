/*
 * Receives the network state changes that NetworkMonitor.notifyListeners reports.
 */
package unnamed;

public interface ConnectivityListener {
    void onConnected();

    void onDisconnected();
}
