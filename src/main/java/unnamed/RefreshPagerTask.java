/*
 * Subclass of AlphaTouchListener whose release hook asks the main pager to remove a camera.
 */
package unnamed;

import com.valtetro.androidspeed.ui.newui.MainPager;

public final class RefreshPagerTask
    extends AlphaTouchListener
{

    public RefreshPagerTask(MainPager mainpager)
    {
        pager = mainpager;
    }

    @Override
    public final void onReleased()
    {
        pager.removeCamera();
    }

    private MainPager pager;
}
