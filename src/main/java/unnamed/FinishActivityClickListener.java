/*
 * Dialog button handler that finishes the restore activity on any click, whatever the button
 * index.
 */
package unnamed;

import android.content.DialogInterface;

import com.valtetro.androidspeed.ui.newui.NewRestoreActivity;

public final class FinishActivityClickListener implements DialogInterface.OnClickListener {
	
	private NewRestoreActivity activity;
	
	public FinishActivityClickListener(NewRestoreActivity activity) {
		super();
		this.activity = activity;
	}

	public final void onClick(final DialogInterface dialog, final int at) {
		activity.finish();
	}
}
