/*
 * Backs up the local skip points to the server from a background thread. It renews the PIN when it
 * is not valid, builds upload XML from all skip points tagged "manual", and stores it in
 * PhoneDataController. It then runs ServerCommunication, waits for its result, dismisses the
 * dialog and posts the result to the activity through ManageDbDoneRunnable.
 */
package unnamed;

import android.app.ProgressDialog;

import com.valtetro.androidspeed.bean.SkipPoint;
import com.valtetro.androidspeed.restapi.PhoneDataController;
import com.valtetro.androidspeed.restapi.ServerCommunication;
import com.valtetro.androidspeed.ui.newui.NewManageDbActivity;

import java.util.List;
import java.util.concurrent.ExecutionException;

public class ManageDbThread extends Thread {

    private final ProgressDialog progressDialog;
    final NewManageDbActivity activity;
    String result;

    static final String TAG = ManageDbThread.class.getName();

    public ManageDbThread(final NewManageDbActivity activity, final ProgressDialog progressDialog) {

        this.activity = activity;
        this.progressDialog = progressDialog;

    }

    @Override
    public void run() {

        if (!PhoneDataController.INSTANCE.isPinValid()) {

            PhoneDataController.INSTANCE.updatePin();

        }

        // An ExecutionException leaves result at this value, because that catch block sets
        // nothing.
        this.result = "";

        final SkipPointRepository skipPointStore = SkipPointRepository.getInstance(this.activity);
        final List<SkipPoint> skipPoints = skipPointStore.getAllSkipPoints();
        final String xml = PhoneDataController.buildPoiUploadXml(skipPoints, "manual");
        // The XML is stored before the communication task starts.
        PhoneDataController.INSTANCE.setBackupXml(xml);

        final ServerCommunication communication = new ServerCommunication();

        try {

            communication.execute(6);
            // get blocks this thread until the task finishes, so the dialog stays up for the whole
            // exchange.
            this.result = communication.get();
        }
        catch (final InterruptedException exception) {

            // When interrupted, the pending task is cancelled and the result becomes "Nonet".
            communication.cancel(true);
            this.result = "Nonet";
        }
        catch (final ExecutionException exception) {
        }

        this.progressDialog.dismiss();
        this.activity.runOnUiThread(new ManageDbDoneRunnable(this));

    }
}
