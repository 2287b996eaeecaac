/*
 * Click handler for a point icon in the filter list. It marks the map as available, shows the map
 * layout and looks up the clicked point by the id stored in the icon's content description. It
 * then makes that point the current one, switches the show-all toggle off with its single-point
 * image, and shows the current location.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.valtetro.androidspeed.contexts.ActivitiesContext;
import com.valtetro.androidspeed.contexts.ApplicationContext;
import com.valtetro.androidspeed.ui.newui.NewDbFilterActivity;

public final class FilterPoiClickListener
    implements android.view.View.OnClickListener
{

    public FilterPoiClickListener(NewDbFilterActivity newdbfilteractivity)
    {
        activity = newdbfilteractivity;
    }

    public final void onClick(View view)
    {
        ActivitiesContext.INSTANCE.setMapAvailable(true);
        NewDbFilterActivity.getMapLayout(activity).setVisibility(View.VISIBLE);
        if(!(view instanceof ImageView))
        {
            throw new AssertionError((new StringBuilder()).append("Unexpected type: ").append(view).toString());
        } else
        {
            // The content description must hold the point id as an integer string; anything else
            // makes parseInt throw NumberFormatException.
            int pointId = Integer.parseInt(((ImageView)view).getContentDescription().toString());
            ActivitiesContext.INSTANCE.setActualPoint(NewDbFilterActivity.getCameraRepository(activity).getSkipPointById(pointId));
            ApplicationContext.INSTANCE.setShowPoiChecked(false);
            NewDbFilterActivity.getShowAllButton(activity).setImageResource(com.valtetro.androidspeed.free.R.drawable.isch_btn_one_poi_01);
            activity.showCurrentLocation();
            return;
        }
    }

    private NewDbFilterActivity activity;
}
