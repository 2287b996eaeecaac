/*
 * Subclass of AlphaTouchListener whose release hook has the main pager open its menu activity.
 */
package unnamed;

import com.valtetro.androidspeed.ui.newui.MainPager;

public final class OpenMenuAction extends AlphaTouchListener
{

    public OpenMenuAction(MainPager mainpager)
    {
        pager = mainpager;
    }

    @Override
    public final void onReleased()
    {
        pager.openMenuActivity();
    }

    private MainPager pager;
}
