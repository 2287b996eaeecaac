/*
 * Dialog button handler that re-enables the main pager's remove-camera icon, reached through
 * MainPager's static accessor.
 */
package unnamed;

import android.content.DialogInterface;

import com.valtetro.androidspeed.ui.newui.MainPager;

public final class EnableButtonClickListener
    implements android.content.DialogInterface.OnClickListener
{

    public EnableButtonClickListener(MainPager mainpager)
    {
        pager = mainpager;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        MainPager.getRemoveCamIcon(pager).setEnabled(true);
    }

    private MainPager pager;
}
