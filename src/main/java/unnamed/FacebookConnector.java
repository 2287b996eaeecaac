/*
 * Holds one Facebook session for an activity. The constructor restores the saved token and expiry,
 * connect() registers for auth events and opens the login dialog, and onAuthSucceed saves the new
 * token, requests the "me" profile and moves the login screen on. The activity must pass its
 * activity results to handleActivityResult so the SDK can finish authorizing. Logout runs on its
 * own thread, and the feed dialog and like page both use the fixed page address.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.facebook.android.LoginDialogListener;
import com.facebook.android.SessionEvents;
import com.valtetro.androidspeed.contexts.ApplicationContext;
import com.valtetro.androidspeed.ui.newui.NewFacebookActivity;
import com.valtetro.androidspeed.ui.newui.NewFacebookAvailableActivity;

/**
 * Ties the Facebook screens to the SDK: login (LoginDialogListener, then the "me" request),
 * logout on a thread, the feed dialog and the like page. The token is kept in the shared
 * preferences under access_token and access_expires.
 */
public class FacebookConnector implements SessionEvents.AuthListener
{
    static final String APP_ID = "YOUR_FACEBOOK_APP_ID";
    private static final String PAGE_URL = "https://www.facebook.com/YOUR_FACEBOOK_PAGE";
    private static final String TAG = FacebookConnector.class.getSimpleName();

    private final Activity activity;
    // Null when no login form is in front; login then only stores the token.
    private final NewFacebookActivity loginScreen;
    private final Facebook facebook;
    final AsyncFacebookRunner runner;
    final SharedPreferences preferences;

    public FacebookConnector(Activity activity, NewFacebookActivity loginScreen)
    {
        this.activity = activity;
        this.loginScreen = loginScreen;
        facebook = new Facebook(APP_ID);
        runner = new AsyncFacebookRunner(facebook);
        preferences = ApplicationContext.INSTANCE.getPref();
        // With nothing saved, the token is null and the expiry 0.
        facebook.setAccessToken(preferences.getString("access_token", null));
        facebook.setAccessExpires(preferences.getLong("access_expires", 0L));
    }

    public final void connect()
    {
        // Registered before authorizing so the outcome is heard; both onAuthSucceed and onAuthFail
        // unregister it again, so the registration lasts for one attempt.
        SessionEvents.addAuthListener(this);
        // No extra permissions are asked for.
        facebook.authorize(activity, new String[0], new LoginDialogListener());
    }

    @Override
    public final void onAuthSucceed()
    {
        SessionEvents.removeAuthListener(this);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("access_token", facebook.getAccessToken());
        editor.putLong("access_expires", facebook.getAccessExpires());
        // commit() writes synchronously, so the token is stored before the profile request and the
        // screen change.
        editor.commit();
        // Runs asynchronously through the runner; the reply goes to FacebookMeRequestListener.
        runner.request("me", new FacebookMeRequestListener());
        if (loginScreen != null)
        {
            // Skipped when no login form is in front, so a login from elsewhere only stores the
            // token.
            loginScreen.openAvailableScreen();
        }
    }

    @Override
    public final void onAuthFail(String error)
    {
        SessionEvents.removeAuthListener(this);
        // A failure is only logged; the login screen stays as it is.
        Log.w(TAG, "Facebook login failed: " + error);
    }

    public final void handleActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Must be called from the activity's onActivityResult; otherwise a login that returns
        // through an activity result never reaches onAuthSucceed or onAuthFail.
        facebook.authorizeCallback(requestCode, resultCode, data);
    }

    /**
     * Logs out on a new thread; the available screen hears of the end through onLogoutComplete.
     */
    public final void startLogoutThread(NewFacebookAvailableActivity availableActivity)
    {
        // The task gets the activity and both screens; loginScreen may be null here.
        new Thread(new FacebookLogoutTask(activity, loginScreen, availableActivity)).start();
    }

    public final Intent getFacebookIntent()
    {
        // The caller starts this intent, and it opens in whatever app handles that address.
        return new Intent(Intent.ACTION_VIEW, Uri.parse(PAGE_URL));
    }

    public final void showFeedDialog()
    {
        Bundle parameters = new Bundle();
        // The link makes the feed post share the page.
        parameters.putString("link", PAGE_URL);
        facebook.dialog(activity, "feed", parameters, new FeedDialogListener());
    }

    /**
     * The feed dialog's outcome is only logged.
     */
    private static final class FeedDialogListener implements Facebook.DialogListener
    {
        public void onComplete(Bundle values)
        {
            // post_id is absent when the user did not post; getString then returns null, which is
            // logged as it is.
            Log.d(TAG, "Feed dialog done: " + values.getString("post_id"));
        }

        public void onFacebookError(FacebookError error)
        {
            Log.w(TAG, "Feed dialog failed: " + error.getMessage());
        }

        public void onError(DialogError error)
        {
            Log.w(TAG, "Feed dialog failed: " + error.getMessage());
        }

        /**
         * A cancelled dialog is ignored without logging.
         */
        public void onCancel()
        {
        }
    }
}
