// Stand-in for the Facebook SDK (com.facebook.android): a sign-in service is not rebuilt. It signs in
// one stand-in user without any dialog or network, answers "me" with that user's profile, and
// completes dialogs at once.
package com.facebook.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class Facebook {
    static final String USER_ID = "100000000000001";
    static final String USER_FIRST_NAME = "Sam";
    static final String USER_LAST_NAME = "Sample";
    private static final long TOKEN_LIFETIME_MS = 60L * 24 * 60 * 60 * 1000;
    private static int postCount;

    private final String appId;
    private String accessToken;
    private long accessExpires;

    public Facebook(String appId) {
        this.appId = appId;
    }

    public interface DialogListener {
        void onComplete(Bundle values);

        void onFacebookError(FacebookError e);

        void onError(DialogError e);

        void onCancel();
    }

    /** Signs the stand-in user in and hands the new token to the listener. */
    public void authorize(Activity activity, String[] permissions, DialogListener listener) {
        setAccessToken(appId + "|" + USER_ID + "|" + Long.toHexString(System.nanoTime()));
        setAccessExpires(System.currentTimeMillis() + TOKEN_LIFETIME_MS);
        Bundle values = new Bundle();
        values.putString("access_token", accessToken);
        values.putString("expires_in", Long.toString(TOKEN_LIFETIME_MS / 1000));
        listener.onComplete(values);
    }

    /** No sign-in activity is ever started, so there is no result to take. */
    public void authorizeCallback(int requestCode, int resultCode, Intent data) {
    }

    /** Completes the dialog at once; a feed post gets a new post id. Needs a signed-in user. */
    public void dialog(Context context, String action, Bundle parameters, DialogListener listener) {
        if (!isSessionValid()) {
            listener.onFacebookError(new FacebookError("An active access token must be used"));
            return;
        }
        Bundle values = new Bundle();
        if ("feed".equals(action)) {
            synchronized (Facebook.class) {
                values.putString("post_id", USER_ID + "_" + (++postCount));
            }
        }
        listener.onComplete(values);
    }

    public boolean isSessionValid() {
        return accessToken != null && (accessExpires == 0 || System.currentTimeMillis() < accessExpires);
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String token) {
        accessToken = token;
    }

    public long getAccessExpires() {
        return accessExpires;
    }

    public void setAccessExpires(long time) {
        accessExpires = time;
    }

    /** Answers "me" with the signed-in user's profile as JSON. */
    String request(String graphPath) {
        if (!isSessionValid()) {
            throw new FacebookError("An active access token must be used to query information about the current user.");
        }
        if (!"me".equals(graphPath)) {
            throw new FacebookError("Unknown path components: /" + graphPath);
        }
        try {
            JSONObject profile = new JSONObject();
            profile.put("id", USER_ID);
            profile.put("name", USER_FIRST_NAME + " " + USER_LAST_NAME);
            profile.put("first_name", USER_FIRST_NAME);
            profile.put("last_name", USER_LAST_NAME);
            return profile.toString();
        } catch (JSONException e) {
            throw new FacebookError(e.getMessage());
        }
    }

    /** A user's profile picture: the stand-in has none to fetch and gives a plain blue square. */
    public static Bitmap getProfilePicture(String userId) {
        Bitmap picture = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(59, 89, 152));
        return picture;
    }

    /** Drops the session; answers "true" as the service does. */
    String logout(Context context) {
        setAccessToken(null);
        setAccessExpires(0);
        return "true";
    }
}
