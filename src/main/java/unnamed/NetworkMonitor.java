/*
 * Static registry that reads connectivity from the system service and relays changes to listeners.
 * init registers one ConnectivityReceiver, whose main-thread run calls notifyListeners. Listeners
 * are held weakly and pruned once collected.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class NetworkMonitor {
    static final String TAG = NetworkMonitor.class.getSimpleName();
    private static ConnectivityManager connectivityManager;
    private static BroadcastReceiver receiver;
    private static List<Reference<ConnectivityListener>> listeners = new ArrayList();

    private NetworkMonitor() {
    }

    public static void init(Context context) {
        // The application context ties the registration to the app rather than to the caller's
        // component.
        context = context.getApplicationContext();
        if (connectivityManager == null) {
            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        // Repeated init calls register no second receiver.
        if (receiver == null) {
            receiver = new ConnectivityReceiver();
            context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public static void addListener(ConnectivityListener listener) {
        if (listener != null) {
            // There is no duplicate check: adding one listener twice makes it notified twice per
            // change.
            listeners.add(new WeakReference(listener));
        }
    }

    static void notifyListeners(boolean connected) {
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            ConnectivityListener listener = (ConnectivityListener) ((Reference) it.next()).get();
            if (listener != null) {
                if (connected) {
                    listener.onConnected();
                } else {
                    listener.onDisconnected();
                }
            } else {
                // Drops listeners that have been garbage-collected.
                it.remove();
            }
        }
    }

    public static boolean isConnected() {
        // False before init and when no network is active.
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo == null) {
            return false;
        }
        return activeNetworkInfo.isConnected();
    }
}
