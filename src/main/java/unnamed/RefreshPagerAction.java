/*
 * Subclass of AlphaTouchListener whose release hook has the main pager open its insert activity.
 */
package unnamed;

import com.valtetro.androidspeed.ui.newui.MainPager;

public final class RefreshPagerAction extends AlphaTouchListener
{

    public RefreshPagerAction(MainPager mainpager)
    {
        pager = mainpager;
    }

    @Override
    public final void onReleased()
    {
        pager.openInsertActivity();
    }

    private MainPager pager;
}
