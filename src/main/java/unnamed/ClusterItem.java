package unnamed;

import com.google.android.gms.maps.model.LatLng;

/**
 * One marker added through a MapManager. Its map marker is made only when it is first shown;
 * visible is the visibility it was added with, which the clustering strategy honours.
 */
public final class ClusterItem implements Clusterable {

    boolean visible;
    private final ClusterMarker holder;
    private final ClusterManager owner;

    ClusterItem(ClusterMarker holder, ClusterManager owner, boolean visible) {
        this.holder = holder;
        this.owner = owner;
        this.visible = visible;
    }

    @Override
    public final LatLng getPosition() {
        return holder.getPosition();
    }

    public final void setPosition(LatLng position) {
        if (holder.marker != null) {
            holder.marker.setPosition(position);
        } else {
            holder.options.position(position);
        }
        owner.listener.onItemUpdated(this);
    }

    /**
     * Shows or hides the map marker only; the strategies call it and it tells them nothing.
     */
    public final void setVisible(boolean show) {
        if (holder.marker != null) {
            holder.marker.setVisible(show);
        } else if (show) {
            holder.addToMap(holder.map, holder.options.visible(true), holder.owner);
        }
    }

    @Override
    public final void remove() {
        owner.animator.cancelAnimation(this);
        owner.listener.onItemRemoved(this);
        owner.holderToItem.remove(holder);
        if (holder.marker != null) {
            owner.markerToHolder.remove(holder.marker);
            holder.marker.remove();
        }
    }
}
