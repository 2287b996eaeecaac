/*
 * Runnable that re-enables the import button of the given NewImportPoiActivity. Post it to the UI
 * thread, since Android views may only be changed there.
 */
package unnamed;

import com.valtetro.androidspeed.ui.newui.NewImportPoiActivity;

public final class ImportPoiEnableRunnable implements Runnable {
	private NewImportPoiActivity activity;
	
	public ImportPoiEnableRunnable(NewImportPoiActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run()
    {
		NewImportPoiActivity.getImportButton(activity).setEnabled(true);
    }
}
