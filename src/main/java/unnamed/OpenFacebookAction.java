/*
 * Subclass of AlphaTouchListener whose release hook has the main pager open its Facebook activity.
 */
package unnamed;

import com.valtetro.androidspeed.ui.newui.MainPager;

public final class OpenFacebookAction extends AlphaTouchListener
{

    public OpenFacebookAction(MainPager mainpager)
    {
        pager = mainpager;
    }

    @Override
    public final void onReleased()
    {
        pager.openFacebookActivity();
    }

    private MainPager pager;
}
