package com.facebook.android;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes login results on to the registered auth listeners; logout steps are only logged.
 */
public final class SessionEvents {

	private static final String TAG = SessionEvents.class.getSimpleName();
	private static final List<AuthListener> authListeners = new ArrayList<AuthListener>();

	private SessionEvents() {
	}

	public interface AuthListener {
		void onAuthSucceed();

		void onAuthFail(String error);
	}

	public static synchronized void addAuthListener(AuthListener listener) {
		authListeners.add(listener);
	}

	public static synchronized void removeAuthListener(AuthListener listener) {
		authListeners.remove(listener);
	}

	/**
	 * Listeners are called on a copy of the list, so they may remove themselves.
	 */
	public static void onLoginSuccess() {
		for (AuthListener listener : copyListeners()) {
			listener.onAuthSucceed();
		}
	}

	public static void onLoginError(String error) {
		for (AuthListener listener : copyListeners()) {
			listener.onAuthFail(error);
		}
	}

	public static void onLogoutBegin() {
		Log.d(TAG, "Logout started");
	}

	public static void onLogoutFinish() {
		Log.d(TAG, "Logout finished");
	}

	private static synchronized List<AuthListener> copyListeners() {
		return new ArrayList<AuthListener>(authListeners);
	}
}
