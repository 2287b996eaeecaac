/*
 * Database menu screen whose buttons open the import, filter and restore screens, switch between
 * the factory and custom camera databases, and upload a backup. The select-database icon and the
 * switch dialog both follow FactoryCameraCache.getDatabaseName(): "factory_database" offers the
 * custom database, and any other name offers the factory one. Switching is offered only once the
 * PrivateDbImported preference exists, which NewImportPoiActivity sets after a successful import;
 * otherwise the user is directed toward the import screen. A backup runs on a ManageDbThread
 * behind a non-cancellable progress dialog, and showBackupResult turns a result string into a
 * message dialog.
 */
package com.valtetro.androidspeed.ui.newui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtetro.androidspeed.contexts.ActivitiesContext;
import com.valtetro.androidspeed.contexts.ApplicationContext;
import com.valtetro.androidspeed.contexts.SettingsContext;
import com.valtetro.androidspeed.free.R;
import com.valtetro.androidspeed.restapi.ServerCommunication;

import unnamed.CoordinateFormatter;
import unnamed.FactoryCameraCache;
import unnamed.FactoryDatabaseClickListener;
import unnamed.ManageDbImportPoiListener;
import unnamed.ManageDbThread;
import unnamed.NoOpClickListener;
import unnamed.NoOpBackupSuccessListener;
import unnamed.NoOpBackupNoNetListener;
import unnamed.NoOpNoCustomCamerasListener;
import unnamed.NoOpSwitchDatabaseListener;
import unnamed.PrivateDatabaseClickListener;
import unnamed.UploadControlThread;

/**
 * User interface activity used for managing the databases
 *
 */
public class NewManageDbActivity extends SampleActivity {

    /**
     * The image view used for selecting the factory or custom database
     */
    private ImageView selectDbImage;

    /**
     * Progress dialog used for progress bar
     */
    private ProgressDialog progressDialog;

    /**
     * Text view for the title
     */
    private TextView titleView;

    /**
     * Static accessor so that code outside the class can reach the select-database image through
     * an activity instance.
     */
    public static ImageView getSelectDbImage(NewManageDbActivity newManageDbActivity) {
        return newManageDbActivity.selectDbImage;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // The window feature and flags are set before super.onCreate and setContentView, since
        // requestWindowFeature must come before the content view.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (SettingsContext.INSTANCE.getAlwaysOnTop()) {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                    | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        super.onCreate(savedInstanceState);
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        this.setContentView(R.layout.new_manage_db_form);

        selectDbImage = (ImageView) this.findViewById(R.id.selectdbimg);
        soundIcon = (ImageView) this.findViewById(R.id.soundIconImg);
        upgradeIcon = (ImageView) this.findViewById(R.id.upgradeIconImg);
        titleView = (TextView) this.findViewById(R.id.titleId);
        
        // Picks the icon variant for the database currently in use; selectDb uses the same test to
        // decide which way to switch.
        if(FactoryCameraCache.getDatabaseName().equals("factory_database")) {
        	selectDbImage.setImageResource(R.drawable.new_isch_submenu_select_db_01);
        } else {
        	selectDbImage.setImageResource(R.drawable.new_isch_submenu_select_db_c_01);
        }
        
        // Needs soundIcon and upgradeIcon to be bound, which happens just above.
        this.updateSoundIcons();
    }

    /**
     * The method is called when the user click the IMPORT button
     *
     * @param v
     *          the clicked view
     */
    public void importCustDb(View v) {
            this.startActivity(new Intent(this, NewImportPoiActivity.class));
    }

    /**
     * The method is called when the user click the SELECT button
     *
     * @param v
     *          the clicked view
     */
    public void selectDb(final View v) {

    	// Server task 4 starts on every press, before any dialog appears and whichever dialog
    	// follows.
    	new ServerCommunication().execute(4);
    	
        // Any stored value counts, because only null is tested.
        if (ApplicationContext.INSTANCE.getDevicePreferences().getString(
                "PrivateDbImported") != null) {
            final AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle("Select database");
            // While the factory database is active, OK switches to the custom one; otherwise OK
            // switches to the factory one.
            if(FactoryCameraCache.getDatabaseName().equals("factory_database")){
            	alert.setMessage("Do you want to switch to the custom database?");
                alert.setPositiveButton("OK", new PrivateDatabaseClickListener(this));
            }else{
            	alert.setMessage("Do you want to switch to the factory database?");
                alert.setPositiveButton("OK", new FactoryDatabaseClickListener(this));
            }
            alert.setNegativeButton("Cancel", new NoOpSwitchDatabaseListener());
            alert.show();
        } else {
            // With nothing imported, OK is handled by ManageDbImportPoiListener and Cancel by a
            // no-op listener.
            final AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle("No custom cameras");
            alert.setMessage("There are no imported cameras. Go to the import screen?");
            alert.setPositiveButton("OK", new ManageDbImportPoiListener(this));
            alert.setNegativeButton("Cancel", new NoOpNoCustomCamerasListener());
            alert.show();
        }
    }

    /**
     * The method is called when the user click the DATABASE FILTERS button
     *
     * @param v
     *          the clicked view
     */
    public void dbFilter(final View v) {
        this.startActivity(new Intent(this, NewDbFilterActivity.class));
    }

    /**
     * The method is called when the user click the BACKUP button
     *
     * @param v
     *          the clicked view
     */
    public void sendBackupDb(View v) {
        // When offline, no thread starts and the "Nonet" dialog is shown directly.
        if (CoordinateFormatter.isConnected(this)) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Uploading");
            // Not cancellable, so the back key cannot dismiss it while the upload runs; the same
            // dialog is handed to the upload thread.
            progressDialog.setCancelable(false);
            progressDialog.show();
            ManageDbThread thread = new ManageDbThread(this, progressDialog);
            thread.start();
            // The upload thread is registered in ActivitiesContext after it starts, and only then
            // is the separate UploadControlThread started.
            ActivitiesContext.INSTANCE.setUploadThread(thread);
            UploadControlThread controlThread = new UploadControlThread();
            controlThread.start();
        } else {
            this.showBackupResult("Nonet");
        }
    }

    /**
     * The method is called when the user click the RESTORE DATABASE button
     *
     * @param v
     *          the clicked view
     */
    public void restoreDb(View v) {
        this.startActivity(new Intent(this, NewRestoreActivity.class));
    }

    /**
     * Shows a small dialog for displaying the result of the backup operation
     *
     * @param result the result of the backup operation
     */
    public final void showBackupResult(final String result) {
        // A new themed dialog on each call. "Success" and "Nonet" get their own messages; any
        // other string, null included, shows the generic backup error.
        final AlertDialog resultMessage = new AlertDialog.Builder(
                new ContextThemeWrapper(NewManageDbActivity.this,
                        android.R.style.Theme_Dialog)).create();
        if ("Success".equals(result)) {
            resultMessage.setTitle("Message");
            resultMessage.setMessage("Personal filter backed up successfully");
            resultMessage.setButton("OK", new NoOpBackupSuccessListener());
            resultMessage.show();
        } else if ("Nonet".equals(result)) {
            resultMessage.setTitle("Warning");
            resultMessage
                    .setMessage("Could not connect to the server! Please check your internet connection!");
            resultMessage.setButton("OK", new NoOpBackupNoNetListener());
            resultMessage.show();
        } else {
            resultMessage.setTitle("Error");
            resultMessage.setMessage("Error while backing up database");
            resultMessage.setButton("OK", new NoOpClickListener());
            resultMessage.show();
        }
    }

    @Override
    protected void onResume() {
        titleView.setText(R.string.managedb);
        // Help pages for this screen; the superclass onResume runs after the title and pages are
        // set.
        this.helpPages = new String[]{"guide.html","restore.html","importdb.html","pdbfilter.html","dbmenu.html"};

        super.onResume();
    }

}
