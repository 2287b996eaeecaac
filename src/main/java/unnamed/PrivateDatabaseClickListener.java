/*
 * Dialog button handler that makes private_database the active database: it swaps the
 * select-database image on the manage screen, sets the name, saves it under UsedDb in device
 * preferences and reloads cameras around the current position.
 */
package unnamed;

import android.content.DialogInterface;

import com.valtetro.androidspeed.contexts.ApplicationContext;
import com.valtetro.androidspeed.contexts.ListenersContext;
import com.valtetro.androidspeed.free.R;
import com.valtetro.androidspeed.ui.newui.NewManageDbActivity;

public final class PrivateDatabaseClickListener implements DialogInterface.OnClickListener {
	
	private NewManageDbActivity activity;
	
	public PrivateDatabaseClickListener(NewManageDbActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		NewManageDbActivity.getSelectDbImage(activity).setImageResource(R.drawable.new_isch_submenu_select_db_c_01);
		FactoryCameraCache.setDatabaseName("private_database");
		// Saves the value read back from FactoryCameraCache, so this must come after
		// setDatabaseName.
		ApplicationContext.INSTANCE.getDevicePreferences().setString("UsedDb", FactoryCameraCache.getDatabaseName());
		CameraTracker.getInstance().reloadCameras(ListenersContext.INSTANCE.getCurrentLatitude(), ListenersContext.INSTANCE.getCurrentLongitude());
	}
}
