/*
 * Shows the signed-in Facebook screen with logout, share and like buttons and a profile picture.
 * onCreate binds the views, attaches a touch listener to each button area, starts a background
 * thread that loads the profile picture and app name, and registers this instance as the static
 * listener of FacebookProfileParser until onDestroy clears it. Logout runs in two halves:
 * logoutFromFacebook shows a progress dialog and starts the connector's logout thread, and
 * onLogoutComplete closes the dialog, refreshes the pin when online and returns to the login form.
 * onFacebookEvent asks whether to attach the account when it receives status 1.
 */
package com.valtetro.androidspeed.ui.newui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtetro.androidspeed.contexts.SettingsContext;
import com.valtetro.androidspeed.free.R;
import com.valtetro.androidspeed.restapi.PhoneDataController;

import unnamed.CameraTracker;
import unnamed.CoordinateFormatter;
import unnamed.FacebookConnector;
import unnamed.FacebookEventListener;
import unnamed.FacebookLogoutButtonListener;
import unnamed.FacebookProfileParser;
import unnamed.FacebookShareButtonListener;
import unnamed.FacebookLikeButtonListener;
import unnamed.ProfilePictureLoader;
import unnamed.FacebookAttachListener;
import unnamed.FacebookNewAccountListener;
import unnamed.ShowDialogRunnable;
import unnamed.StatusHolder;

public class NewFacebookAvailableActivity extends SampleActivity implements FacebookEventListener {

    private ImageView facebookLogoLeft, facebookLogoRight;
    private RelativeLayout facebookLogoCenterLayout, facebookShareCenterLayout, facebookLikeCenterLayout;
    private ImageView facebookShareLeft, facebookShareRight;
    private ImageView facebookLikeLeft, facebookLikeRight;
    private LinearLayout progressLayout;
    private RelativeLayout logoutLayout, shareLayout, likeLayout;

    private TextView titleText;
    private TextView appNameText;
    /**
     * One dialog is created in onCreate and reused for each logout, so show and dismiss always act
     * on the same instance.
     */
    private ProgressDialog progressDialog;

    private FacebookConnector facebookHelper;


    @Override
    public void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (SettingsContext.INSTANCE.getAlwaysOnTop()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

        }
        // The soft keyboard is kept hidden because this screen has no text entry.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        setContentView(R.layout.new_facebook_available_form);

        // profileImage must be bound here, before the loader thread below receives it.
        profileImage = (ImageView) findViewById(R.id.profileImg);
        soundIcon = (ImageView) findViewById(R.id.soundIconImg);
        upgradeIcon = (ImageView) findViewById(R.id.upgradeIconImg);

        facebookLogoLeft = (ImageView) findViewById(R.id.facebookLogoLeft);
        facebookLogoCenterLayout = (RelativeLayout) findViewById(R.id.facebooklogocenterLay);
        facebookLogoRight = (ImageView) findViewById(R.id.facebookLogoRight);

        facebookShareLeft = (ImageView) findViewById(R.id.facebookShareLeft);
        facebookShareCenterLayout = (RelativeLayout) findViewById(R.id.facebookSharecenterLay);
        facebookShareRight = (ImageView) findViewById(R.id.facebookShareRight);

        facebookLikeLeft = (ImageView) findViewById(R.id.facebookLikeLeft);
        facebookLikeCenterLayout = (RelativeLayout) findViewById(R.id.facebookLikecenterLay);
        facebookLikeRight = (ImageView) findViewById(R.id.facebookLikeRight);

        titleText = (TextView) findViewById(R.id.titleId);
        appNameText = (TextView) findViewById(R.id.appName);

        progressLayout = (LinearLayout) findViewById(R.id.progressId);
        logoutLayout = (RelativeLayout) findViewById(R.id.facebookLogoutLay);
        shareLayout = (RelativeLayout) findViewById(R.id.facebookShareLay);
        likeLayout = (RelativeLayout) findViewById(R.id.facebookLikeLay);
        progressDialog = new ProgressDialog(this);

        // Set the Facebook Helper
        facebookHelper = new FacebookConnector(this, null);

        // Each button area gets its own touch listener holding this activity, so the listeners can
        // call its public methods and static view getters.
        logoutLayout.setOnTouchListener(new FacebookLogoutButtonListener(this));
        shareLayout.setOnTouchListener(new FacebookShareButtonListener(this));
        likeLayout.setOnTouchListener(new FacebookLikeButtonListener(this));

        updateSoundIcons();

        // The profile picture and app name load off the UI thread, so onCreate returns without
        // waiting for the network.
        new Thread(new ProfilePictureLoader(this.profileImage, this.appNameText)).start();

        // Registration comes last, after every view is bound, so any event delivered to
        // onFacebookEvent finds a fully built screen.
        FacebookProfileParser.setListener(this);
    }

    @Override
    protected void onDestroy() {
        // The static listener must not keep a destroyed screen.
        FacebookProfileParser.setListener(null);
        super.onDestroy();
    }

    public final void logoutFromFacebook() {

        // The dialog stays up until onLogoutComplete dismisses it.
        progressDialog.setMessage("Please wait");
        progressDialog.show();
        // The connector gets this activity, which lets the logout thread report back through
        // onLogoutComplete.
        facebookHelper.startLogoutThread(this);
    }

    public final void onLogoutComplete() {

        this.progressDialog.dismiss();

        // The pin is only refreshed when a connection exists; offline, the screen still moves to
        // the login form.
        if (CoordinateFormatter.isConnected(this)) {
            PhoneDataController.INSTANCE.updatePin();
        }

        Intent intent = new Intent(this, NewFacebookActivity.class);
        startActivity(intent);
        // finish removes this screen, so Back from the login form does not return to a logged-out
        // account.
        finish();
    }

    public final void launchFacebookIntent() {

        Intent intent = facebookHelper.getFacebookIntent();
        startActivity(intent);
        // The progress layout is hidden after the Facebook intent has been started, so it does not
        // stay visible when the user comes back.
        this.progressLayout.setVisibility(View.INVISIBLE);
    }


    public final void openShareDialog() {

        this.facebookHelper.showFeedDialog();

    }

    @Override
    public void getFacebookView(View view) {

    }

    @Override
    protected void onResume() {

        this.titleText.setText(R.string.facebooktitle);
        // Only the Facebook help page is offered here, unlike the login form, which also lists the
        // guide.
        this.helpPages = new String[]{"facebook.html"};

        if (!CoordinateFormatter.isConnected(this)) {
            this.showNoInternetDialog();

        }
        super.onResume();
    }

    /**
     * Declared here but bound in onCreate, before the loader thread that uses it is started.
     */
    private ImageView profileImage;

    /**
     * These static getters give other classes the logo, share and like views of a given instance;
     * each returns null until that instance's onCreate has bound it.
     */
    public static ImageView getFacebookLogoLeft(NewFacebookAvailableActivity act) {
        return act.facebookLogoLeft;
    }

    public static RelativeLayout getFacebookLogoCenterLayout(NewFacebookAvailableActivity act) {
        return act.facebookLogoCenterLayout;
    }

    public static ImageView getFacebookLogoRight(NewFacebookAvailableActivity act) {
        return act.facebookLogoRight;
    }

    public static ImageView getFacebookShareLeft(NewFacebookAvailableActivity act) {
        return act.facebookShareLeft;
    }

    public static RelativeLayout getFacebookShareCenterLayout(NewFacebookAvailableActivity act) {
        return act.facebookShareCenterLayout;
    }

    public static ImageView getFacebookShareRight(NewFacebookAvailableActivity act) {
        return act.facebookShareRight;
    }

    public static ImageView getFacebookLikeLeft(NewFacebookAvailableActivity act) {
        return act.facebookLikeLeft;
    }

    public static RelativeLayout getFacebookLikeCenterLayout(NewFacebookAvailableActivity act) {
        return act.facebookLikeCenterLayout;
    }

    public static ImageView getFacebookLikeRight(NewFacebookAvailableActivity act) {
        return act.facebookLikeRight;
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

    @Override
    public final void onFacebookEvent(StatusHolder targetStatus) {
        // Only status 1 opens the attach question; every other value is ignored.
        if (targetStatus.value == 1) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Message");//set title
            builder.setMessage("Would you like to attach your facebook to this device's default account?");//set message

            // Yes attaches the Facebook account to the device's default account, and No goes the
            // new-account way, each through its own listener.
            builder.setPositiveButton("Yes", new FacebookAttachListener());
            builder.setNegativeButton("No", new FacebookNewAccountListener());

            // The dialog is shown through runOnUiThread, which runs it at once on the UI thread or
            // posts it there, so this method can be called from a background thread.
            runOnUiThread(new ShowDialogRunnable(builder));
        }
    }
}
