/*
 * Click handler for a point icon. It reads the point id from the icon's content description and
 * passes it, with the SkipPoint given at construction, to the activity's delete confirmation.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.valtetro.androidspeed.bean.SkipPoint;
import com.valtetro.androidspeed.ui.newui.NewDbFilterActivity;

public final class SkipPointClickListener
    implements android.view.View.OnClickListener
{

    public SkipPointClickListener(NewDbFilterActivity newdbfilteractivity, SkipPoint skippoint)
    {
        activity = newdbfilteractivity;
        point = skippoint;
    }

    public final void onClick(View view)
    {
        // Any view other than an ImageView throws AssertionError; a non-integer content
        // description makes parseInt throw NumberFormatException.
        if(!(view instanceof ImageView))
        {
            throw new AssertionError((new StringBuilder()).append("Unexpected type: ").append(view).toString());
        } else
        {
            int pointId = Integer.parseInt(((ImageView)view).getContentDescription().toString());
            activity.confirmDelete(pointId, point);
            return;
        }
    }

    private NewDbFilterActivity activity;
    private final SkipPoint point;
}
