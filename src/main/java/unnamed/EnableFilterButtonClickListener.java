/*
 * Dialog button handler that re-enables the filter activity's add layout, which
 * FilterCancelTouchListener disables when a touch on the cancel control begins.
 */
package unnamed;

import android.content.DialogInterface;

import com.valtetro.androidspeed.ui.newui.NewDbFilterActivity;

public final class EnableFilterButtonClickListener
    implements android.content.DialogInterface.OnClickListener
{

    public EnableFilterButtonClickListener(NewDbFilterActivity newdbfilteractivity)
    {
        activity = newdbfilteractivity;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        NewDbFilterActivity.getAddLayout(activity).setEnabled(true);
    }

    private NewDbFilterActivity activity;
}
