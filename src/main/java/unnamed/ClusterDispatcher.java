package unnamed;

import android.os.Handler;
import android.os.Message;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Collects the clusters whose markers must be redrawn and redraws them together, at once through
 * refresh() or on the next handler message.
 */
final class ClusterDispatcher implements Handler.Callback {

    final Set<Cluster> pendingClusters = new LinkedHashSet<Cluster>();
    boolean scheduled;
    final Handler handler = new Handler(this);
    private final ClusterIconProvider iconProvider;

    ClusterDispatcher(ClusterIconProvider iconProvider) {
        this.iconProvider = iconProvider;
    }

    final void clear() {
        pendingClusters.clear();
        handler.removeMessages(0);
        scheduled = false;
    }

    final void refresh() {
        for (Cluster cluster : pendingClusters) {
            cluster.refresh(iconProvider);
        }
        clear();
    }

    @Override
    public final boolean handleMessage(Message message) {
        refresh();
        return true;
    }
}
