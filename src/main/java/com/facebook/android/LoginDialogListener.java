/*
 * Maps each login dialog outcome to SessionEvents: completion reports success, while Facebook
 * errors, dialog errors and cancellation report a login error with a message.
 */
package com.facebook.android;

import android.os.Bundle;

public final class LoginDialogListener implements Facebook.DialogListener {
	public final void onComplete(Bundle values) {
		SessionEvents.onLoginSuccess();
	}

	public final void onFacebookError(FacebookError error) {
		SessionEvents.onLoginError(error.getMessage());
	}
	
	public final void onError(DialogError error) {
		SessionEvents.onLoginError(error.getMessage());
	}
	
	public final void onCancel() {
		SessionEvents.onLoginError("Action Canceled");
	}
}
