/*
 * Starts a Facebook logout. It fires the logout-begin event, then asks the inherited runner to log
 * out, passing a LogoutListener that clears stored credentials and notifies availableActivity.
 */
package unnamed;

import android.app.Activity;

import com.valtetro.androidspeed.ui.newui.NewFacebookActivity;
import com.valtetro.androidspeed.ui.newui.NewFacebookAvailableActivity;
import com.facebook.android.SessionEvents;

public final class FacebookLogoutTask extends FacebookConnector
        implements Runnable
{
    /**
     * Read by LogoutListener and LogoutUiRunnable. When null, no UI callback is posted after
     * logout.
     */
    final NewFacebookAvailableActivity availableActivity;
    private final Activity activity;


    public FacebookLogoutTask(Activity activity,
                              NewFacebookActivity loginScreen,
                              NewFacebookAvailableActivity availableActivity)
    {
        super(activity, loginScreen);
        this.activity = activity;
        this.availableActivity = availableActivity;

    }

    @Override
    public final void run()
    {
        // Fired before the request, so listeners see begin before LogoutListener fires finish.
        SessionEvents.onLogoutBegin();
        runner.logout(activity, new LogoutListener(this));
    }
}
