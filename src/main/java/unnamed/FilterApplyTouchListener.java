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
            // Action 0 is ACTION_DOWN and 1 is ACTION_UP; other actions are ignored but still
            // consumed by returning true.
            switch(motionevent.getAction())
            {
            case 0:
                // Disables the clear layout while pressed.
                NewDbFilterActivity.getClearLayout(activity).setEnabled(false);
                break;

            case 1:
                activity.openNewPoiForm();
                break;
            }
        }
        return true;
    }

    private NewDbFilterActivity activity;
}
