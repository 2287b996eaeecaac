/*
 * Dialog click handler that starts a new ServerCommunication with request code 12 on every click,
 * whichever button was pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.valtetro.androidspeed.restapi.ServerCommunication;

public final class FacebookAttachListener implements DialogInterface.OnClickListener {
	public FacebookAttachListener() {
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		new ServerCommunication().execute(12);
	}
}
