// Stand-in for the Facebook SDK (com.facebook.android): runs the stand-in Facebook's requests and
// logout on a background thread and reports to a RequestListener.
package com.facebook.android;

import android.content.Context;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public class AsyncFacebookRunner {
    private final Facebook facebook;

    public AsyncFacebookRunner(Facebook facebook) {
        this.facebook = facebook;
    }

    public interface RequestListener {
        void onComplete(String response, Object state);

        void onIOException(IOException e, Object state);

        void onFileNotFoundException(FileNotFoundException e, Object state);

        void onMalformedURLException(MalformedURLException e, Object state);

        void onFacebookError(FacebookError e, Object state);
    }

    public void request(final String graphPath, final RequestListener listener) {
        new Thread() {
            @Override
            public void run() {
                String response;
                // No network is touched here, so unlike the SDK, which reports connection failures
                // through onIOException and its siblings, only onFacebookError or onComplete is
                // ever called.
                try {
                    response = facebook.request(graphPath);
                } catch (FacebookError e) {
                    listener.onFacebookError(e, null);
                    return;
                }
                listener.onComplete(response, null);
            }
        }.start();
    }

    public void logout(final Context context, final RequestListener listener) {
        new Thread() {
            @Override
            public void run() {
                listener.onComplete(facebook.logout(context), null);
            }
        }.start();
    }
}
