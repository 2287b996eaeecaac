/*
 * Touch handler for the filter screen's apply control. ACTION_DOWN disables the clear layout, and
 * ACTION_UP opens the form for a new point of interest.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.valtetro.androidspeed.ui.newui.NewDbFilterActivity;

public final class FilterApplyTouchListener
    implements android.view.View.OnTouchListener
{

    public FilterApplyTouchListener(NewDbFilterActivity newdbfilteractivity)
    {
        activity = newdbfilteractivity;
    }

    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        synchronized(motionevent)
        {
            // Other actions are ignored but still consumed by returning true.
            switch(motionevent.getAction())
            {
            case MotionEvent.ACTION_DOWN:
                // Nothing in this listener turns the clear layout back on.
                NewDbFilterActivity.getClearLayout(activity).setEnabled(false);
                break;

            case MotionEvent.ACTION_UP:
                activity.openNewPoiForm();
                break;
            }
        }
        return true;
    }

    private NewDbFilterActivity activity;
}
