/*
 * Dialog button handler that opens NewImportPoiActivity from the manage-database activity on any
 * click.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.valtetro.androidspeed.ui.newui.NewImportPoiActivity;
import com.valtetro.androidspeed.ui.newui.NewManageDbActivity;

public final class ManageDbImportPoiListener implements DialogInterface.OnClickListener {

	private NewManageDbActivity activity;
	
	public ManageDbImportPoiListener(NewManageDbActivity activity) {
		super();
		this.activity = activity;
	}

	public final void onClick(final DialogInterface dialog, final int which) {
		// No finish call follows, so the manage activity is not closed here.
		final Intent importIntent = new Intent(activity, NewImportPoiActivity.class);
		activity.startActivity(importIntent);
	}
}
