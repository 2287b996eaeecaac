/*
 * Touch handler for the filter screen's cancel control. ACTION_DOWN disables the add layout, and
 * ACTION_UP asks the activity to confirm deleting all points.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.valtetro.androidspeed.ui.newui.NewDbFilterActivity;

public final class FilterCancelTouchListener
    implements android.view.View.OnTouchListener
{

    public FilterCancelTouchListener(NewDbFilterActivity newdbfilteractivity)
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
                // EnableFilterButtonClickListener and SetListClickListener both set the add layout
                // enabled again.
                NewDbFilterActivity.getAddLayout(activity).setEnabled(false);
                break;

            case MotionEvent.ACTION_UP:
                activity.confirmDeleteAll();
                break;
            }
        }
        return true;
    }

    private NewDbFilterActivity activity;
}
