/*
 * Dialog button handler that stores the backup id given at construction on PhoneDataController,
 * then calls execute(8) on a new ServerCommunication; the id is set before that call.
 */
package unnamed;

import android.content.DialogInterface;

import com.valtetro.androidspeed.restapi.PhoneDataController;
import com.valtetro.androidspeed.restapi.ServerCommunication;

public final class UploadDataClickListener implements DialogInterface.OnClickListener {
	
	private String backupId;

	public UploadDataClickListener(String backupId) {
		super();
		this.backupId = backupId;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		PhoneDataController.INSTANCE.setBackupId(backupId);
		new ServerCommunication().execute(8);
	}
}
