/*
 * Dialog button handler whose onClick is empty, so every click does nothing.
 */
package unnamed;

import android.content.DialogInterface;

public final class NoOpBackupSuccessListener implements DialogInterface.OnClickListener { 
	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
