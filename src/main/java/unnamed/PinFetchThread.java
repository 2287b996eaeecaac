/*
 * Background thread that refreshes the PIN through PhoneDataController and stores it in the import
 * activity. It then posts PinResultRunnable to the UI thread to display it.
 */
package unnamed;

import com.valtetro.androidspeed.restapi.PhoneDataController;
import com.valtetro.androidspeed.ui.newui.NewImportPoiActivity;

public final class PinFetchThread extends Thread {

	final NewImportPoiActivity activity;
	
	public PinFetchThread(NewImportPoiActivity activity) {
    	this.activity = activity;
	}

	@Override
	public final void run() 
	{
        PhoneDataController pdc = PhoneDataController.INSTANCE;
        pdc.updatePin();
        String pin = pdc.getPin();
        NewImportPoiActivity.setPin(activity, pin);
        PinResultRunnable pinresultrunnable = new PinResultRunnable(this);
        activity.runOnUiThread(pinresultrunnable);
    }
}
