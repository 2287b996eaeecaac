/*
 * Dialog button handler that cancels its dialog and then stores 0 as the GPS-enable confirmation
 * flag in the shared application context, where LocationSettingsClickListener stores 1.
 */
package unnamed;

import android.content.DialogInterface;

import com.valtetro.androidspeed.contexts.ApplicationContext;

public final class CancelClickListener implements android.content.DialogInterface.OnClickListener
{

    public CancelClickListener()
    {
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.cancel();
        ApplicationContext.INSTANCE.setEnableGpsConfirmation(0);
    }
}
