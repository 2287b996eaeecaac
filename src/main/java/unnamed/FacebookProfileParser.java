/*
 * Parses a profile JSON response, saves the id and a "first last" name to the device preferences,
 * refreshes the PIN, and may notify a listener. The listener is static and shared by all parsers,
 * and it is set through setListener. So it must be set before run reaches the check for the event
 * to be delivered. A malformed response ends the run quietly.
 */
package unnamed;

import android.util.Log;

import com.valtetro.androidspeed.contexts.ApplicationContext;
import com.valtetro.androidspeed.restapi.PhoneDataController;

import org.json.JSONException;

public class FacebookProfileParser extends FacebookMeRequestListener implements Runnable
{
    /**
     * Only the most recent setListener caller receives events. Null means nobody is notified.
     */
    private static FacebookEventListener listener;
    private static final String TAG = FacebookProfileParser.class.getName();

    //output of the profile request REST call as json
    private final String responseJson;


    public FacebookProfileParser(final String profile)
    {
        responseJson = profile;
    }

    @Override
    public void run()
    {
        try
        {
            // A JSONException anywhere in this block skips every step after it, including the PIN
            // refresh and the listener call.
            JsonMap profilejson = new JsonMap(responseJson);

            String facebookId = profilejson.getString("id");

            Log.v(TAG,"FACEBOOK ID" + facebookId + " " + profilejson.getString("first_name") + " " + profilejson.getString("last_name"));
            final ApplicationContext context = ApplicationContext.INSTANCE;
            final PreferenceStore preferences = context.getDevicePreferences();
            preferences.setString("FacebookId", facebookId);
            preferences.setString("FacebookName", profilejson.getString("first_name") + " " + profilejson.getString("last_name"));
            // Writes the changed store back only after both values are set.
            context.setDevicePreferences(preferences);

            // Runs after the profile is saved, so the check below reads the refreshed PIN.
            PhoneDataController.INSTANCE.updatePin();
            // Status is reported only when the refreshed PIN equals "100" and a screen is listening.
            if ("100".equals(PhoneDataController.INSTANCE.getPin()) && listener != null)
            {
                // The byte argument is ignored, and value is 1 either way.
                StatusHolder statusHolder = new StatusHolder((byte) 0);
                listener.onFacebookEvent(statusHolder);
            }

        }
        catch(JSONException e)
        {
            // a malformed profile response is ignored
        }


    }

    public static void setListener(final FacebookEventListener listener)
    {
        FacebookProfileParser.listener = listener;
    }
}
