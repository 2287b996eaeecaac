/*
 * Dialog button handler that calls exitApplication on the main pager, whichever button index the
 * click reports.
 */
package unnamed;

import android.content.DialogInterface;

import com.valtetro.androidspeed.ui.newui.MainPager;

public final class PagerRefreshClickListener
    implements android.content.DialogInterface.OnClickListener
{

    public PagerRefreshClickListener(MainPager mainpager)
    {
        pager = mainpager;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        pager.exitApplication();
    }

    private MainPager pager;
}
