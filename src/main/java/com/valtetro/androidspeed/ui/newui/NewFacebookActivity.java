/*
 * Shows the Facebook login form, or skips it when the device already has a Facebook id stored.
 * onCreate sets up a full-screen window, binds the views and builds the FacebookConnector that
 * loginToFacebook and onActivityResult later drive. It then reads the shared device preferences
 * for "FacebookId"; a non-empty value sends the user straight to NewFacebookAvailableActivity
 * through openAvailableScreen, which also finishes this form. Both back paths refresh the
 * CameraTracker singleton after the base class has handled them.
 */
package com.valtetro.androidspeed.ui.newui;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtetro.androidspeed.contexts.ApplicationContext;
import com.valtetro.androidspeed.contexts.SettingsContext;
import com.valtetro.androidspeed.free.R;

import unnamed.CoordinateFormatter;
import unnamed.CameraTracker;
import unnamed.FacebookConnector;
import unnamed.FacebookTouchListener;
import unnamed.PreferenceStore;

/**
 * Facebook login form before login
 */

public class NewFacebookActivity extends SampleActivity {

    private ImageView facebookLogoLeft, facebookLogoCenter, facebookLogoRight;
    private FacebookConnector facebookHelper;
    private TextView titleText;

    /**
     * These static accessors let other classes reach the logo views of a given instance; each
     * returns null until that instance's onCreate has bound it.
     */
    public static ImageView getFacebookLogoLeft(NewFacebookActivity act) {
        return act.facebookLogoLeft;
    }

    public static ImageView getFacebookLogoCenter(NewFacebookActivity act) {
        return act.facebookLogoCenter;
    }

    public static ImageView getFacebookLogoRight(NewFacebookActivity act) {
        return act.facebookLogoRight;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Window features and flags are set before super.onCreate and setContentView because
        // requestWindowFeature must come before any content is added. With the always-on-top
        // setting the screen is also kept on; the FLAG_FULLSCREEN in that call is already set by
        // the line above.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (SettingsContext.INSTANCE.getAlwaysOnTop()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        super.onCreate(savedInstanceState);

        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        setContentView(R.layout.new_facebook_form);

        facebookLogoLeft = (ImageView) findViewById(R.id.facebooklogoleft);
        facebookLogoCenter = (ImageView) findViewById(R.id.facebooklogocenter);
        facebookLogoRight = (ImageView) findViewById(R.id.facebooklogoright);
        // soundIcon and upgradeIcon are inherited fields, and they are bound here before
        // updateSoundIcons runs below.
        soundIcon = (ImageView) findViewById(R.id.soundIconImg);
        upgradeIcon = (ImageView) findViewById(R.id.upgradeIconImg);
        RelativeLayout loginLayout = (RelativeLayout) findViewById(R.id.facebookloginlay);

        titleText = (TextView) findViewById(R.id.titleId);

        // This activity's preferences are published app-wide before the code
        // below uses the shared context.
        ApplicationContext.INSTANCE.setPref(this.getPreferences(MODE_PRIVATE));

        // The connector is kept in a field because loginToFacebook and onActivityResult both call
        // it after onCreate returns.
        facebookHelper = new FacebookConnector(this, this);

        loginLayout.setOnTouchListener(new FacebookTouchListener(this));
        updateSoundIcons();

        // The device preference store is created on first use and saved in the shared context, so
        // later reads from any screen find the same store.
        PreferenceStore prefStore = ApplicationContext.INSTANCE.getDevicePreferences();
        if (prefStore == null) {
            prefStore = PreferenceStore.getInstance(getApplicationContext());
            ApplicationContext.INSTANCE.setDevicePreferences(prefStore);
        }
        String facebookId = prefStore.getString("FacebookId");

        // A null or empty id keeps the login form on screen. Any other value, for example a stored
        // numeric id, skips to the signed-in screen before the user sees this form.
        if (facebookId != null && !facebookId.equals("")) {
            openAvailableScreen();
        }
    }

    public final void loginToFacebook() {
        facebookHelper.connect();
    }


    public final void openAvailableScreen() {

        Intent intent = new Intent(this, NewFacebookAvailableActivity.class);
        startActivity(intent);
        // finish takes this form off the back stack, so Back from the signed-in screen does not
        // return to the login form.
        finish();
    }


    @Override
    public void getFacebookView(View view) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on to the connector after the base class has seen it, and the
        // request code is not filtered here.
        facebookHelper.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {

        this.titleText.setText(R.string.facebooktitle);
        // The title and help pages are set again on each resume, before the base class resumes.
        this.helpPages = new String[]{"guide.html", "facebook.html"};

        // With no connection a dialog is shown, but the resume still continues.
        if (!CoordinateFormatter.isConnected(this)) {
            this.showNoInternetDialog();

        }
        super.onResume();
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
        CameraTracker.getInstance().refresh();
    }


    @Override
    public void backButton(View view) {

        super.backButton(view);
        CameraTracker.getInstance().refresh();

    }


}
