package unnamed;

import com.google.android.gms.maps.model.BitmapDescriptor;

/**
 * The icon that a ClusterIconProvider chose for one cluster.
 */
public final class ClusterIcon {

    public BitmapDescriptor icon;
}
