/*
 * Restore screen. When the device is online and the signal strength is above -85, onResume starts
 * a RestoreLoadThread; otherwise it shows an error dialog whose OK button is handled by
 * FinishActivityClickListener. connectToServer blocks on server task 7 to fetch the backup list,
 * and populateBackups draws PhoneDataController's downloaded backups as clickable rows ordered by
 * BackupComparator. confirmRestore asks for confirmation and passes the chosen backup id to
 * UploadDataClickListener, showLoading runs a RestoreThread behind a progress dialog, and
 * showRestoreResult reports the outcome. formatTimestamp and isToday turn the server timestamps
 * into display text.
 */
package com.valtetro.androidspeed.ui.newui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.valtetro.androidspeed.bean.BackupEntry;
import com.valtetro.androidspeed.bean.BackupList;
import com.valtetro.androidspeed.contexts.ListenersContext;
import com.valtetro.androidspeed.contexts.SettingsContext;
import com.valtetro.androidspeed.free.R;
import com.valtetro.androidspeed.restapi.PhoneDataController;
import com.valtetro.androidspeed.restapi.ServerCommunication;
import com.valtetro.androidspeed.util.BackupComparator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.concurrent.ExecutionException;

import unnamed.CoordinateFormatter;
import unnamed.FinishActivityClickListener;
import unnamed.NoOpClickListener;
import unnamed.NoOpRestoreSuccessListener;
import unnamed.RestoreLoadThread;
import unnamed.RestoreRowClickListener;
import unnamed.RestoreThread;
import unnamed.UploadDataClickListener;

/**
 * User interface screen used for restoring user database from past backups to
 * the server
 *
 */
public class NewRestoreActivity extends SampleActivity {

    /**
     * The logging tag
     */
    private static final String TAG = NewRestoreActivity.class.getName();

    /**
     * The TableLayout with all restore elements
     */
    private TableLayout backupTable;
    /**
     * Scratch reference, reused for each row that populateBackups builds.
     */
    private TableRow currentRow;
    /**
     * The no-backups text, shown when the list is null or empty and hidden otherwise.
     */
    private TextView emptyMessageView;
    private TextView titleView;

    /**
     * Progress dialog used for progress bar
     */
    private ProgressDialog loadingDialog;

    /**
     * Every row added to backupTable, so a later populateBackups can remove the old rows before
     * adding new ones; it is created in onCreate, so populateBackups must not run before onCreate.
     */
    private List<View> addedRows;

    /**
     * Static accessor so that code outside the class can reach the empty-list message through an
     * activity instance.
     */
    public static TextView getEmptyMessageView(NewRestoreActivity restoreActivity) {
        return restoreActivity.emptyMessageView;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (SettingsContext.INSTANCE.getAlwaysOnTop()) {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                    | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        super.onCreate(savedInstanceState);
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        this.setContentView(R.layout.new_restore_form);

        emptyMessageView = (TextView) this.findViewById(R.id.sorrytxt);
        backupTable = (TableLayout) this.findViewById(R.id.backuptablelayout);
        soundIcon = (ImageView) this.findViewById(R.id.soundIconImg);
        upgradeIcon = (ImageView) this.findViewById(R.id.upgradeIconImg);
        titleView = (TextView) this.findViewById(R.id.titleId);
        
        addedRows = new ArrayList<>();
    }

    /**
     * Connects to server to download all backups
     *
     * @return the list of backups, as a string
     */
    public final String connectToServer() {
        // Asks the controller to update the PIN first when the current one is not valid.
        if (!PhoneDataController.INSTANCE.isPinValid()) {
            PhoneDataController.INSTANCE.updatePin();
        }
        // Registers this activity in ListenersContext before the request is sent.
        ListenersContext.INSTANCE.setNewRestoreActivity(this);
        String backupString = "";
        try {
            final ServerCommunication backupListTask = new ServerCommunication();
            backupListTask.execute(7);
            // get() blocks the calling thread until task 7 returns its string. On interruption or
            // execution failure the exception is logged, and the initial empty string is returned.
            backupString = backupListTask.get();
        } catch (final InterruptedException e) {
            Log.v(NewRestoreActivity.TAG, "connectToServer", e);
        } catch (final ExecutionException e) {
            Log.v(NewRestoreActivity.TAG, "connectToServer", e);
        }
        return backupString;
    }

    /**
     * Populates the main TableLayout of the activity with all available
     * backups, as table rows.
     */
    public final void populateBackups() {
        // Uses the list already downloaded into PhoneDataController; this method does no network
        // work itself.
        BackupList bakupsList = PhoneDataController.INSTANCE.getDownloadedBackups();
        
        // Removes rows added by earlier calls, so reloading on every onResume does not duplicate
        // entries.
        if (!addedRows.isEmpty()) {
        	for(View row : addedRows) {
        		backupTable.removeView(row);
        	}
        }
        List<BackupEntry> list = bakupsList.getBackups();
        // A null or empty list only shows the empty message and adds no rows.
        if (list != null && !list.isEmpty()) {
            emptyMessageView.setVisibility(View.INVISIBLE);
            // Pixel dimension truncated to int, used for every timestamp cell.
            final int textSize = (int) getResources().getDimension(
                    R.dimen.restore_table_textSize);
            // Sorts the list in place with BackupComparator before any row is built.
            Collections.sort(list, new BackupComparator());
            for (final BackupEntry backup : list) {
                currentRow = new TableRow(this);
                currentRow.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                currentRow.setPadding(0, 0, 0, 25);
                currentRow.setClickable(true);
                // Each row gets its own listener bound to this activity.
                currentRow.setOnClickListener(new RestoreRowClickListener(this));
                final ImageView clockImage = new ImageView(this);
                clockImage.setClickable(true);
                clockImage.setPadding(0, 5, 0, 0);
                // The backup id is stored in the icon's content description.
                clockImage.setContentDescription(backup.getId());
                // Type "manual" gets the manual icon; any other type, null included, gets the
                // automatic one.
                if ("manual".equals(backup.getType())) {
                    clockImage.setImageResource(R.drawable.new_isch_icon_bkp_manual);
                }
                else {
                    clockImage.setImageResource(R.drawable.new_isch_icon_bkp_automatic);
                }
                currentRow.addView(clockImage);
                final TextView timestampView = new TextView(this);
                // A timestamp that fails to parse produces null text in this cell.
                timestampView.setText(formatTimestamp(backup.getDevicetimestamp()));
                timestampView.setGravity(Gravity.CENTER);
                timestampView.setTextSize(textSize);
                currentRow.addView(timestampView);
                backupTable.addView(currentRow);
                // Recorded so that the next populateBackups call removes it.
                addedRows.add(currentRow);
            }
        } else {
            emptyMessageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Method used for converting a timestamp to a human-readable format
     *
     * @param timestamp the original timestamp
     * @return the formatted timestamp as a String
     */
    private static String formatTimestamp(final String timestamp) {
        // Stays null and is returned as null when parsing fails.
        String formatedTimestamp = null;
        try {
            // Input is read as "yyyy-MM-dd HH:mm:ss" in the US locale; the seconds are dropped
            // from every output form.
            final SimpleDateFormat converterFrom = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss", Locale.US);
            final Date time = converterFrom.parse(timestamp);
            final SimpleDateFormat converterTo = new SimpleDateFormat(
                    "yyyy-MM-dd 'at' HH:mm", Locale.US);
            final String stringTime = converterTo.format(time);
            // For today only the time is kept. The tokenizer splits "yyyy-MM-dd at HH:mm" on
            // spaces into the date, "at" and the time, so after skipping two tokens a stored
            // 14:05:59 becomes "Today at 14:05".
            if (isToday(stringTime)) {
                final StringTokenizer tokenizer = new StringTokenizer(
                        stringTime);
                tokenizer.nextToken();
                tokenizer.nextToken();
                formatedTimestamp = "Today at "
                        + tokenizer.nextToken();
            } else {
                // Other days show the month as a US-locale short name because of the MMM pattern.
                final SimpleDateFormat formatedTime = new SimpleDateFormat(
                        "yyyy-MMM-dd 'at' HH:mm", Locale.US);
                formatedTimestamp = formatedTime.format(time);
            }
        } catch (final ParseException e) {
            // no need to handle the exception, return a null string if the parse fails.
        }
        return formatedTimestamp;
    }

    /**
     * Decides if a timestamp is today or not
     *
     * @param timestamp the originaltimestamp
     * @return whether the timestamp is today or not
     */
    private static boolean isToday(final String timestamp) {
        // Stays false when parsing fails.
        boolean sameDay = false;
        try {
            final StringTokenizer tokenizer = new StringTokenizer(timestamp);
            // The first whitespace token is the date part of a "yyyy-MM-dd at HH:mm" string.
            final String dateString = tokenizer.nextToken();
            final SimpleDateFormat dateTodayFormat = new SimpleDateFormat(
                    "yyyy-MM-dd", Locale.US);
            // Today is formatted and then parsed back with the same pattern, so both dates fall at
            // midnight in the default time zone, and compareTo returns 0 only on the same calendar
            // day.
            final String dateToday = dateTodayFormat.format(Calendar
                    .getInstance().getTime());
            final SimpleDateFormat dateTimestampFormat = new SimpleDateFormat(
                    "yyyy-MM-dd", Locale.US);
            final Date dateTimestamp = dateTimestampFormat.parse(dateString);
            final Date dateTodayDate = dateTimestampFormat.parse(dateToday);
            sameDay = (dateTimestamp.compareTo(dateTodayDate) == 0);
        } catch (final ParseException e) {
            // no need to handle the exception, return false if the parse fails.
        }
        return sameDay;
    }

    /**
     * Shows the loading screen and runs the thread for restoring the backup
     */
    public final void showLoading() {
        // A new dialog is created on each call and handed to the RestoreThread along with this
        // activity.
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage("Loading please wait");
        loadingDialog.show();
        RestoreThread restoreThread = new RestoreThread(this, loadingDialog);
        restoreThread.start();
    }

    /**
     * Confirms the selected restore (action executed after a user clicks on a row)
     *
     * @param backupId the ID of the backup
     * @param type     the backup type (manual or automatic)
     */
    public final void confirmRestore(final String backupId, final String type) {
        // The OK listener receives only the backup id; the type appears only in the message text.
        final AlertDialog.Builder confirmationMessage = new AlertDialog.Builder(
                this);
        confirmationMessage.setTitle("Confirm");
        confirmationMessage.setMessage("Do you really want to restore the "
                + type + " database?");
        confirmationMessage.setPositiveButton("OK", new UploadDataClickListener(
                backupId));
        confirmationMessage.setNegativeButton("Cancel", new NoOpClickListener());
        confirmationMessage.show();
    }

    /**
     * Shows a dialog with the result of the restore process
     *
     * @param restoreResult the result of the restore process
     */
    public final void showRestoreResult(final String restoreResult) {
        // Only the exact string "Insert success" counts as success and gets the green icon;
        // anything else, null included, shows the failure message.
        final AlertDialog resultMessage = new AlertDialog.Builder(
                new ContextThemeWrapper(this, android.R.style.Theme_Dialog))
                .create();
        if ("Insert success".equals(restoreResult)) {
            resultMessage.setTitle("Message");
            resultMessage.setMessage("Database restored successfully");
            resultMessage.setButton("OK", new NoOpRestoreSuccessListener());
            resultMessage.setIcon(R.drawable.success_green_sign);
            resultMessage.show();
        } else {
            resultMessage.setTitle("Error");
            resultMessage.setMessage("Database restored unsuccessfully");
            resultMessage.setButton("OK", new NoOpClickListener());
            resultMessage.show();
        }
    }

    /**
     * Displays an error dialog, stating that no internet connection is available
     */
    public final void showConnectionError() {
        // Unlike the other dialogs on this screen, OK here is handled by
        // FinishActivityClickListener with this activity.
        final AlertDialog errorDialog = new AlertDialog.Builder(
                new ContextThemeWrapper(this, android.R.style.Theme_Dialog)).create();
        errorDialog.setTitle("Warning");
        errorDialog.setMessage("Could not connect to the server! Please check your internet connection!");
        errorDialog.setButton("OK", new FinishActivityClickListener(this));
        errorDialog.show();
    }

    /**
     * The method is called when the user click the BACK button
     *
     * @param v the view
     */
    public void backBut(final View v) {
        // Starts a new database-management screen rather than finishing this one.
        this.startActivity(new Intent(this, NewManageDbActivity.class));
    }

    @Override
    protected void onResume() {
        titleView.setText(R.string.restoredbupcase);
        float titleSize = getResources().getDimension(R.dimen.restore_title_textSize);
        // The pixel value is truncated to int and passed without a unit, so setTextSize applies
        // its default scaled-pixel unit.
        titleView.setTextSize((int) titleSize);

        this.helpPages = new String[]{"guide.html", "importdb.html", "pdbfilter.html", "dbmenu.html", "restore.html"};

        // The signal strength must be strictly above -85. Reloading runs on every resume, and
        // populateBackups clears the earlier rows.
        if (CoordinateFormatter.isConnected(this) && CoordinateFormatter.getSignalStrength(this) > -85) {
            new RestoreLoadThread(this).start();
        } else {
            this.showConnectionError();
        }

        this.updateSoundIcons();
        super.onResume();
    }

}
