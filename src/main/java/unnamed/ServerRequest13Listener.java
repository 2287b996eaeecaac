package unnamed;

import android.content.DialogInterface;

import com.valtetro.androidspeed.restapi.ServerCommunication;

/**
 * Starts a new ServerCommunication with request code 13 on each dialog click.
 */
public final class ServerRequest13Listener implements DialogInterface.OnClickListener {
	public ServerRequest13Listener() {
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		ServerCommunication serverCommunication = new ServerCommunication();
		Integer arr[] = new Integer[1];
		arr[0] = Integer.valueOf(13);
		serverCommunication.execute(arr);
	}
}
