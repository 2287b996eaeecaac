/*
 * Drives the camera-database import screen. onResume checks connectivity, looks up the phone's PIN
 * and sets pinStatus along with the PIN and last-import texts. importPOI needs both a connection
 * and a nonzero pinStatus before it starts server task 3 and registers an ImportPoiThread in
 * ActivitiesContext. The static startImport later hands an InputStream to that registered thread
 * and starts it, so it relies on importPOI having run first. Outcomes come back through
 * showImportResult, which picks a dialog by result string, while cancelImportPOI and
 * resetImportState swap the import and cancel buttons back.
 */
package com.valtetro.androidspeed.ui.newui;

import android.app.AlertDialog;
import android.content.Context;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtetro.androidspeed.contexts.ActivitiesContext;
import com.valtetro.androidspeed.contexts.ApplicationContext;
import com.valtetro.androidspeed.contexts.ListenersContext;
import com.valtetro.androidspeed.contexts.SettingsContext;
import com.valtetro.androidspeed.free.R;
import com.valtetro.androidspeed.restapi.PhoneDataController;
import com.valtetro.androidspeed.restapi.ServerCommunication;

import java.io.InputStream;

import unnamed.BackupManager;
import unnamed.CameraTracker;
import unnamed.CoordinateFormatter;
import unnamed.ImportPoiEnableRunnable;
import unnamed.ImportPoiThread;
import unnamed.LastImportDateClickListener;
import unnamed.NoOpImportFailedListener;
import unnamed.NoOpImportTimeoutListener;
import unnamed.NoOpNoMapListener;
import unnamed.NoOpImportConnectionListener;
import unnamed.PinFetchThread;

public class NewImportPoiActivity extends SampleActivity {

    /**
     * Drawable image used for import functionality
     */
    private ImageView importButton;

    /**
     * Drawable image used for cancel functionality
     */
    private ImageView cancelButton;

    /**
     * TextView used for showing the PIN code
     */
    private TextView pinValueView;

    /**
     * TextView used for showing the last import date
     */
    private TextView dateView;

    /**
     * TextView used for showing the user's PIN
     */
    private TextView pinLabelView;

    /**
     * Title text view
     */
    private TextView titleView;

    /**
     * Progress layout shown while importing
     */
    private LinearLayout progressLayout;

    /**
     * Alert dialog used for showing error messages
     */
    private AlertDialog errorDialog;

    /**
     * Alert dialog used for showing succes messages
     */
    private AlertDialog successDialog;

    /**
     * Caption shown beside dateView; onResume sets it to the last-import caption or to a
     * not-yet-imported message.
     */
    private TextView lastImportView;

    /**
     * Thread used for server communication
     */
    private ServerCommunication importTask;

    /**
     * PIN
     */
    private String pin;

    /**
     * 0 means no usable PIN or no connection, which makes importPOI show the connection error
     * instead of importing; onResume stores 1 when a valid PIN is shown, and setPinStatus lets
     * code outside the class change it.
     */
    private int pinStatus;

    /**
     * Static accessors like this one let code outside the class read and change the private fields
     * through an activity instance; this setter returns the value just stored, so a caller can
     * assign and use it in one expression.
     */
    public static int setPinStatus(NewImportPoiActivity activity, int pinStatus) {
        activity.pinStatus = pinStatus;
        return pinStatus;
    }

    public static ImageView getImportButton(NewImportPoiActivity activity) {
        return activity.importButton;
    }

    /**
     * Same assign-and-return form as setPinStatus; it replaces the PIN that onResume copied from
     * PhoneDataController.
     */
    public static String setPin(NewImportPoiActivity activity, String pin) {
        activity.pin = pin;
        return pin;
    }

    public static String getPin(NewImportPoiActivity activity) {
        return activity.pin;
    }

    public static TextView getPinLabelView(NewImportPoiActivity activity) {
        return activity.pinLabelView;
    }

    public static TextView getPinValueView(NewImportPoiActivity activity) {
        return activity.pinValueView;
    }

    public static TextView getLastImportView(NewImportPoiActivity activity) {
        return activity.lastImportView;
    }

    public static TextView getDateView(NewImportPoiActivity activity) {
        return activity.dateView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to run before setContentView, which is why the title is removed
        // and the window flags are set first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // When the always-on-top setting is on, the screen is also kept on while this activity is
        // visible.
        if (SettingsContext.INSTANCE.getAlwaysOnTop()) {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                    | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // Hardware volume keys adjust the media stream while this screen is showing.
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        this.setContentView(R.layout.new_importdb_form);
        // Both dialogs are built once and reused; showImportResult only changes their title,
        // message and button before showing them again.
        errorDialog = new AlertDialog.Builder(new ContextThemeWrapper(this,
                android.R.style.Theme_Dialog)).create();
        successDialog = new AlertDialog.Builder(new ContextThemeWrapper(this,
                android.R.style.Theme_Dialog)).create();
        successDialog.setIcon(R.drawable.success_green_sign);

        pinValueView = (TextView) this.findViewById(R.id.pinvalue);
        pinLabelView = (TextView) this.findViewById(R.id.yourpintext);
        titleView = (TextView) this.findViewById(R.id.titleId);
        dateView = (TextView) this.findViewById(R.id.datevalue);
        lastImportView = (TextView) this.findViewById(R.id.lastimportdata);
        importButton = (ImageView) this.findViewById(R.id.importbtn);
        cancelButton = (ImageView) this.findViewById(R.id.cancelImportBtn);

        progressLayout = (LinearLayout) this.findViewById(R.id.progressId);

        // soundIcon and upgradeIcon are inherited fields, bound here so that updateSoundIcons in
        // onResume has views to work on.
        soundIcon = (ImageView) this.findViewById(R.id.soundIconImg);
        upgradeIcon = (ImageView) this.findViewById(R.id.upgradeIconImg);
    }

    public void importPOI(final View view) {
        // Both checks must pass; with pinStatus 0 the user gets the connection error even when the
        // device is online.
        if (CoordinateFormatter.isConnected(this) && pinStatus != 0) {
            // Cancel appears, and import is disabled and hidden, so a second import cannot be
            // started while this one runs.
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setEnabled(true);
            importButton.setEnabled(false);
            importButton.setVisibility(View.INVISIBLE);
            progressLayout.setVisibility(View.VISIBLE);
            // A new task for each import; cancelImportPOI cancels whichever task this field holds
            // last.
            importTask = new ServerCommunication();
            importTask.execute(3);
            // The thread is only stored here, not started; startImport later gives it its input
            // stream and starts it.
            ActivitiesContext.INSTANCE.setImportPoiThread(new ImportPoiThread(this));
            // Marks the data as changed for the backup manager.
            BackupManager.getInstance(this).setHaveModification(true);
        } else {
            showConnectionError();
        }
    }

    public void cancelImportPOI(View view) {
        // cancel(true) also interrupts the running task, then the idle button layout is restored.
        importTask.cancel(true);
        this.resetImportState();
    }

    /**
     * Reverses importPOI's layout changes. The import button becomes visible at once while still
     * disabled, and ImportPoiEnableRunnable is posted on it to run 1500 ms later.
     */
    public final void resetImportState() {
        progressLayout.setVisibility(View.INVISIBLE);
        cancelButton.setVisibility(View.INVISIBLE);
        cancelButton.setEnabled(false);
        importButton.setVisibility(View.VISIBLE);
        importButton.postDelayed(new ImportPoiEnableRunnable(this), 1500);
    }

    /**
     * Static, so the import data can be supplied without an activity reference; it uses the thread
     * that importPOI registered in ActivitiesContext.
     */
    public static void startImport(InputStream inputStream) {
        ActivitiesContext.INSTANCE.getImportPoiThread().setInput(inputStream);
        ActivitiesContext.INSTANCE.getImportPoiThread().start();
    }

    /**
     * Chooses a dialog by result string. nr is shown only on success, as both numerator and
     * denominator, so nr 12 reads "A number of 12/12 POIs were imported successfully!". Any other
     * string, null included, falls to the final no-database warning.
     */
    public final void showImportResult(String result, int nr) {
        if ("Success".equals(result)) {
            // NewManageDbActivity.selectDb checks this preference before it offers switching to
            // the custom database.
            ApplicationContext.INSTANCE.getDevicePreferences().setString("PrivateDbImported", "true");
            successDialog.setTitle("Succes");
            successDialog.setMessage("A number of " + nr + "/" + nr + " POIs were imported successfully!");
            successDialog.setButton("OK", new LastImportDateClickListener(this));
            successDialog.show();
            // Reloads cameras around the current position from ListenersContext and then refreshes
            // the tracker, so the newly imported cameras are picked up.
            CameraTracker cameraTracker = CameraTracker.getInstance();
            cameraTracker.reloadCameras(ListenersContext.INSTANCE.getCurrentLatitude(),
                    ListenersContext.INSTANCE.getCurrentLongitude());
            cameraTracker.refresh();
        } else if ("Insert failed".equals(result)) {
            errorDialog.setTitle("Error");
            errorDialog.setMessage("Insert unsceccessfully");
            errorDialog.setButton("OK", new NoOpImportFailedListener());
            errorDialog.show();
        } else if ("Timeout".equals(result)) {
            errorDialog.setTitle("Warning");
            errorDialog.setMessage("Server communication problem");
            errorDialog.setButton("OK", new NoOpImportTimeoutListener());
            errorDialog.show();
        } else {
            errorDialog.setTitle("Warning");
            errorDialog.setMessage("No camera database to download");
            errorDialog.setButton("OK", new NoOpNoMapListener());
            errorDialog.show();
        }
    }

    /**
     * Builds a new dialog on every call; the local name hides the errorDialog field, which is left
     * untouched.
     */
    public final void showConnectionError() {
        AlertDialog errorDialog = new AlertDialog.Builder(new ContextThemeWrapper(this,
                android.R.style.Theme_Dialog)).create();
        errorDialog.setTitle("Warning");
        errorDialog.setMessage("Could not connect to the server! Please check your internet connection!");
        errorDialog.setButton("OK", new NoOpImportConnectionListener());
        errorDialog.show();
    }

    @Override
    protected void onResume() {
        titleView.setText(R.string.importpoititle);
        float titleSize = getResources().getDimension(R.dimen.dbfilter_title_textSize);
        // getDimension returns pixels, so the size is set in pixels.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);

        // Help pages for this screen, stored in the inherited helpPages field.
        helpPages = new String[]{"guide.html", "restore.html", "pdbfilter.html", "googlemap.html", "importdb.html"};

        this.updateSoundIcons();
        // First check: connectivity plus a signal strength of at least -85 from
        // CoordinateFormatter. Failing either shows the connection error and the no-connection
        // text, and sets pinStatus to 0.
        if (CoordinateFormatter.isConnected(this) && CoordinateFormatter.getSignalStrength(this) >= -85) {
            // Second check: mobile or Wi-Fi must report connected. getNetworkInfo can return null
            // for a network type the device lacks, hence the null checks.
            ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            boolean connected = (mobileInfo != null && mobileInfo.isConnected()) || (wifiInfo != null && wifiInfo.isConnected());
            if (connected) {
                // Copied before the validity check, so pin holds the controller's value even when
                // that value is not valid.
                pin = PhoneDataController.INSTANCE.getPin();

                // Without a valid PIN the label is hidden, pinStatus becomes 0, and a
                // PinFetchThread is started with this activity.
                if (!PhoneDataController.INSTANCE.isPinValid()) {
                    pinLabelView.setVisibility(View.GONE);
                    this.pinValueView.setText("Sorry, no PIN received");
                    pinStatus = 0;
                    PinFetchThread pinFetchThread = new PinFetchThread(this);
                    pinFetchThread.start();
                } else {
                    pinLabelView.setVisibility(View.VISIBLE);
                    this.pinValueView.setText(pin);
                    pinStatus = 1;
                }
            } else {
                this.showConnectionError();
                pinLabelView.setVisibility(View.GONE);
                this.pinValueView.setText("Sorry, no internet connection");
                pinStatus = 0;
            }
        } else {
            this.showConnectionError();
            pinLabelView.setVisibility(View.GONE);
            this.pinValueView.setText("Sorry, no internet connection");
            pinStatus = 0;
        }
        // A stored date shows the caption and the date; null hides the date view and shows the
        // never-imported text.
        String lastImportDate = ApplicationContext.INSTANCE.getDevicePreferences().getString("LastImportDate");

        if (lastImportDate != null) {
            lastImportView.setText(R.string.yourlastdate);
            dateView.setVisibility(View.VISIBLE);
            dateView.setText(lastImportDate);
        } else {
            lastImportView.setText("You have not imported any map yet");
            dateView.setVisibility(View.GONE);
        }
        // The superclass onResume runs only after this screen's state is set up.
        super.onResume();
    }

}
