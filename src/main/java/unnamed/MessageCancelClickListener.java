/*
 * Dialog click handler that marks the given MessageHolder as accepted, whichever button index it
 * receives.
 */
package unnamed;

import android.content.DialogInterface;

public final class MessageCancelClickListener implements DialogInterface.OnClickListener {
	private MessageHolder message;

	public MessageCancelClickListener(MessageHolder message) {
		this.message = message;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		message.accepted = true;
	}
}
