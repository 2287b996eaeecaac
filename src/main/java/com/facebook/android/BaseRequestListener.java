/*
 * Gives AsyncFacebookRunner request listeners default error handling: each of the four failure
 * callbacks writes the exception message to the error log under the class's simple name and
 * ignores the state object, so a subclass only has to supply the success path.
 */
package com.facebook.android;

import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

/**
 * A request listener whose error callbacks only log; subclasses handle the response.
 */
public abstract class BaseRequestListener implements AsyncFacebookRunner.RequestListener {

	private static final String TAG = BaseRequestListener.class.getSimpleName();

	public void onFacebookError(FacebookError e, Object state) {
		Log.e(TAG, "Facebook error: " + e.getMessage());
	}

	public void onFileNotFoundException(FileNotFoundException e, Object state) {
		Log.e(TAG, "Resource not found: " + e.getMessage());
	}

	public void onIOException(IOException e, Object state) {
		Log.e(TAG, "Network error: " + e.getMessage());
	}

	public void onMalformedURLException(MalformedURLException e, Object state) {
		Log.e(TAG, "Invalid URL: " + e.getMessage());
	}
}
