/*
 * Dialog click handler that starts a new ServerCommunication with request code 13 on every click,
 * whichever button was pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.valtetro.androidspeed.restapi.ServerCommunication;

public final class FacebookNewAccountListener implements DialogInterface.OnClickListener {
	public FacebookNewAccountListener() {
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		new ServerCommunication().execute(13);
	}
}
