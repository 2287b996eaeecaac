/*
 * Runs a POI import on a background thread and drives a progress dialog through runnables posted
 * to the activity's UI thread. setInput must be called before start to supply the CSV. With input,
 * the POI table is emptied and refilled by PoiImporter. Afterwards, every skip point not marked
 * removed is inserted into the POI repository, the dialog is cancelled and the result is posted.
 */
package unnamed;

import android.app.ProgressDialog;

import com.valtetro.androidspeed.bean.SkipPoint;
import com.valtetro.androidspeed.restapi.ServerMethods;
import com.valtetro.androidspeed.ui.newui.NewImportPoiActivity;

import java.io.InputStream;
import java.util.List;

/**
 * Import poi resources thread
 * 
 *
 */
public final class ImportPoiThread extends Thread {

	final ProgressDialog progressDialog;
	final NewImportPoiActivity activity;
	String resultMessage;
	private InputStream input;


	public ImportPoiThread(NewImportPoiActivity context) {

		this.activity = context;
		this.progressDialog = new ProgressDialog(context);
	}

	@Override
	public final void run() {

		this.activity.runOnUiThread(new ImportStartRunnable(this));
		// A timeout only posts a timeout result; the import below still runs.
		if (ServerMethods.INSTANCE.isTimeout()) {

			this.activity.runOnUiThread(new ImportTimeoutRunnable(this));
		}

		// Kept as the result when no input was set.
		this.resultMessage = "No map to sync";
		PoiRepository poiRepository = PoiRepository.getInstance(this.activity);

		if (this.input != null) {

			poiRepository.deleteTable();
			// The listener is registered before importCsv runs, so it is in place for the whole
			// import.
			PoiImporter.setListener(this);
			this.resultMessage = PoiImporter.importCsv(this.input, poiRepository, this.progressDialog);
		}

		List<SkipPoint> all = SkipPointRepository.getInstance(this.activity).getAllSkipPoints();
		int i = 0;
		// The index advances only when an element is kept, because remove shifts later elements
		// left. With [removed, removed, kept], i stays 0 twice and the loop ends with one element.
		while (i < all.size()) {
			if (all.get(i).getRemoved() != 0)
				all.remove(i);
			else {
				i++;
			}
		}
		poiRepository.insertSkipPoints(all, this.progressDialog);

		this.progressDialog.cancel();
		this.activity.runOnUiThread(new ImportDoneRunnable(this));

	}

	/**
	 * Safe to call from the import thread, since the dialog update is posted to the UI thread.
	 */
	public void showProgress(int count) {

		this.activity.runOnUiThread(new ImportProgressRunnable(this, count));
	}

	public void setInput(InputStream inputFile) {

		this.input = inputFile;
	}

}
