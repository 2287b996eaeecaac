/*
 * Displays the PIN fetched by PinFetchThread and records the outcome as PIN status 0 or 1.
 */
package unnamed;

import android.view.View;

import com.valtetro.androidspeed.ui.newui.NewImportPoiActivity;

final class PinResultRunnable implements java.lang.Runnable
{
	private PinFetchThread owner;
    
	PinResultRunnable(PinFetchThread owner) {
        this.owner = owner;
    }

	@Override
	public final void run()
    {
        // A PIN of "0" counts as none received: the error is shown and the label hidden. A null
        // PIN takes the other branch.
        if("0".equals(NewImportPoiActivity.getPin(owner.activity)))
        {
            owner.activity.showConnectionError();
            NewImportPoiActivity.getPinLabelView(owner.activity).setVisibility(View.GONE);
            NewImportPoiActivity.getPinValueView(owner.activity).setText("Sorry, no PIN received");
            NewImportPoiActivity.setPinStatus(owner.activity, 0);
        } else
        {
        	NewImportPoiActivity.getPinLabelView(owner.activity).setVisibility(View.VISIBLE);
            NewImportPoiActivity.getPinValueView(owner.activity).setText(NewImportPoiActivity.getPin(owner.activity));
            NewImportPoiActivity.setPinStatus(owner.activity, 1);
        }
    }
}
