/*
 * Dialog button handler holding a list of points given at construction. On click it has the filter
 * activity apply that list, then re-enables the add layout.
 */
package unnamed;

import android.content.DialogInterface;

import com.valtetro.androidspeed.ui.newui.NewDbFilterActivity;

import java.util.List;

public final class SetListClickListener
    implements android.content.DialogInterface.OnClickListener
{

    public SetListClickListener(NewDbFilterActivity newdbfilteractivity, List points)
    {
        activity = newdbfilteractivity;
        list = points;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        activity.applyChanges(list);
        NewDbFilterActivity.getAddLayout(activity).setEnabled(true);
    }

    private NewDbFilterActivity activity;
    private List list;
}
