/*
 * Builds a cluster icon from a fixed drawable. It uses isch_red_sign_group_01_mini when
 * SettingsContext reports the metric table and isch_red_sign_group_imperial_01_mini otherwise.
 */
package unnamed;

import com.valtetro.androidspeed.contexts.SettingsContext;
import com.valtetro.androidspeed.free.R;
import com.valtetro.androidspeed.ui.newui.NewFragmentMapActivity;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import java.util.List;

public final class MarkerInfoFactory implements ClusterIconProvider {

    private NewFragmentMapActivity activity;

	public MarkerInfoFactory(NewFragmentMapActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("deprecation")
	@Override
    public final ClusterIcon createMarker(List<Clusterable> markers)
    {
    	// The list must not be empty, since get(0) throws otherwise; the icon does not depend on
    	// how many markers it holds.
    	Clusterable cluster = markers.get(0);
        cluster.getPosition();
        // The drawable is converted to a bitmap because fromBitmap takes a Bitmap.
        BitmapDescriptor bitmapdescriptor = BitmapDescriptorFactory.fromBitmap(DrawableUtils.toBitmap(SettingsContext.INSTANCE.getMetricTable()
                ? activity.getResources().getDrawable(R.drawable.isch_red_sign_group_01_mini)
                : activity.getResources().getDrawable(R.drawable.isch_red_sign_group_imperial_01_mini)));
        ClusterIcon clusterIcon = new ClusterIcon();
        clusterIcon.icon = bitmapdescriptor;
        return clusterIcon;
    }
}
