/*
 * Dialog button handler that opens the system location-source settings screen for a result with
 * request code 1. It then stores 1 as the GPS-enable confirmation flag, where CancelClickListener
 * stores 0.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.valtetro.androidspeed.contexts.ApplicationContext;
import com.valtetro.androidspeed.ui.newui.MainPager;

public final class LocationSettingsClickListener
    implements android.content.DialogInterface.OnClickListener
{

    public LocationSettingsClickListener(MainPager mainpager)
    {
        pager = mainpager;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        pager.startActivityForResult(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"), 1);
        ApplicationContext.INSTANCE.setEnableGpsConfirmation(1);
    }

    private MainPager pager;
}
