/*
 * Handles a profile request response by giving the JSON to a FacebookProfileParser, which runs on
 * a new thread. Each error callback only defers to the base listener. FacebookProfileParser
 * extends this class but uses only its own run.
 */
package unnamed;

import com.valtetro.androidspeed.contexts.ActivitiesContext;
import com.facebook.android.BaseRequestListener;
import com.facebook.android.FacebookError;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public class FacebookMeRequestListener extends BaseRequestListener
{
    private static final String TAG =
            FacebookMeRequestListener.class.getName();


    public FacebookMeRequestListener()
    {

    }


    @Override
    public void onComplete(String jsonResponse, Object state)
    {
        // The returned pager is not kept or used here.
        ActivitiesContext.INSTANCE.getMainPager();

        FacebookProfileParser parser = new FacebookProfileParser(jsonResponse);
        // Parsing, the preference writes and the PIN refresh all run on this new thread, not on
        // the one delivering the response.
        Thread thread = new Thread(parser);
        thread.start();
    }


    @Override
    public void onFacebookError(FacebookError facebookError, Object state)
    {
        // This and the other error overrides add nothing to the base behaviour.
        super.onFacebookError(facebookError, state);
    }


    @Override
    public void onFileNotFoundException(FileNotFoundException fileNotFoundException, Object state)
    {
        super.onFileNotFoundException(fileNotFoundException, state);
    }


    @Override
    public void onIOException(IOException iOException, Object state)
    {
        super.onIOException(iOException, state);
    }


    @Override
    public void onMalformedURLException(MalformedURLException malformedURLException, Object state)
    {
        super.onMalformedURLException(malformedURLException, state);
    }



}
