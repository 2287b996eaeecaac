/*
 * Subclass of AlphaTouchListener whose release hook has the main pager open its help activity.
 */
package unnamed;

import com.valtetro.androidspeed.ui.newui.MainPager;

public final class OpenHelpAction extends AlphaTouchListener
{

    public OpenHelpAction(MainPager mainpager)
    {
        pager = mainpager;
    }

    @Override
    public final void onReleased()
    {
        pager.openHelpActivity();
    }

    private MainPager pager;
}
