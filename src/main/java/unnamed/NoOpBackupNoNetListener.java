/*
 * Dialog click listener whose onClick ignores the dialog and the button pressed.
 */
package unnamed;

import android.content.DialogInterface;

public final class NoOpBackupNoNetListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
