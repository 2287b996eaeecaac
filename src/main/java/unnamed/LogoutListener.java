/*
 * Handles the result of the logout request. On completion it clears the saved access token and
 * expiry, removes the Facebook id and name, and posts a UI callback when availableActivity exists.
 * It then fires logout-finish. Every error callback is empty, so a failed logout leaves all stored
 * values in place and never fires onLogoutFinish.
 */
package unnamed;

import android.content.SharedPreferences;

import com.valtetro.androidspeed.contexts.ApplicationContext;
import com.facebook.android.AsyncFacebookRunner.RequestListener;
import com.facebook.android.FacebookError;
import com.facebook.android.SessionEvents;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

final class LogoutListener
        implements RequestListener

{
    final FacebookLogoutTask owner;

    LogoutListener(FacebookLogoutTask owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onMalformedURLException(MalformedURLException exception, Object state)
    {
    }

    @Override
    public final void onIOException(IOException exception, Object state)
    {
    }

    @Override
    public final void onFileNotFoundException(FileNotFoundException exception, Object state)
    {
    }

    @Override
    public final void onFacebookError(FacebookError facebookError, Object state)
    {
    }

    @Override
    public final void onComplete(String response, Object state)
    {
        // The preferences come from the owning task.
        SharedPreferences.Editor editor = owner.preferences.edit();
        editor.putString("access_token", null);
        editor.putLong("access_expires", 0L);
        // commit writes synchronously, so the token is cleared before the UI is told.
        editor.commit();
        PreferenceStore deviceSettings = ApplicationContext.INSTANCE.getDevicePreferences();
        deviceSettings.remove("FacebookId");
        deviceSettings.remove("FacebookName");

        // When availableActivity is null, only storage is cleared.
        if (owner.availableActivity != null)
        {
            owner.availableActivity.runOnUiThread(new LogoutUiRunnable(this));
        }

        // The UI callback may only be queued at this point, so this can fire before
        // onLogoutComplete runs.
        SessionEvents.onLogoutFinish();
    }


}
