/*
 * Subclass of AlphaTouchListener whose release hook has the main pager open its upgrade activity.
 */
package unnamed;

import com.valtetro.androidspeed.ui.newui.MainPager;

public final class OpenUpgradeAction extends AlphaTouchListener
{

    public OpenUpgradeAction(MainPager mainpager)
    {
        pager = mainpager;
    }

    @Override
    public final void onReleased()
    {
        pager.openUpgradeActivity();
    }

    private MainPager pager;
}
