/*
 * Rebuilds the local points from the backup held by PhoneDataController, on a worker thread. For
 * each active skip point, it deletes the camera at those coordinates from both the factory and the
 * private database. Then it wipes the skip points and refills them from the backup: added POIs
 * become active points with a camera record, and deleted POIs become removed points only. Finally
 * it reloads cameras near the current position, closes the dialog and posts the result.
 */
package unnamed;

import android.app.ProgressDialog;

import com.valtetro.androidspeed.bean.FactoryCamera;
import com.valtetro.androidspeed.bean.POI;
import com.valtetro.androidspeed.bean.POIAdded;
import com.valtetro.androidspeed.bean.POIDeleted;
import com.valtetro.androidspeed.bean.SkipPoint;
import com.valtetro.androidspeed.bean.UploadBackup;
import com.valtetro.androidspeed.bean.UploadBackupXml;
import com.valtetro.androidspeed.contexts.ListenersContext;
import com.valtetro.androidspeed.restapi.PhoneDataController;
import com.valtetro.androidspeed.ui.newui.NewRestoreActivity;

import java.util.List;

/**
 * Restores skip points and cameras from the uploaded backup.
 * 
 *
 */
public final class RestoreThread extends Thread {

	final NewRestoreActivity activity;
	String resultMessage;

	private final PoiRepository poiRepository;
	private final FactoryCameraCache poiDatabase;
	private final ProgressDialog progressDialog;
	private final SkipPointRepository skipPointStore;


	public RestoreThread(NewRestoreActivity context, ProgressDialog dialog) {

		this.activity = context;
		this.progressDialog = dialog;
		this.skipPointStore = SkipPointRepository.getInstance(context);
		this.poiDatabase = FactoryCameraCache.getInstance(context);
		this.poiRepository = PoiRepository.getInstance(context);
	}

	@Override
	public final void run() {

		String oldActiveDatabase;
		int factoryCameraId;
		int privateCameraId;
		// This message is replaced with "Error" when no uploaded backup is present or a point of it
		// cannot be read.
		this.resultMessage = "Insert success";

		UploadBackupXml xmlObject = PhoneDataController.INSTANCE.getUploadedBackup();
		// Without a backup nothing is deleted or inserted; only the dialog closes and "Error" is
		// shown.
		if (xmlObject == null || xmlObject.getUlBackup() == null)
			this.resultMessage = "Error";
		else {
			UploadBackup backup = xmlObject.getUlBackup();

			List<POIAdded> pois = backup.getPoiAdded();
			List<POIDeleted> deletedPois = backup.getPoiDeleted();

			for (SkipPoint point : this.skipPointStore.getAllSkipPoints()) {
				if (point.getRemoved() == 0) {

					// Both ids are looked up before any name switch, so they come from whichever
					// database is active then. The saved name is put back after the two deletes,
					// so later users of the shared static name see the same database.
					oldActiveDatabase = FactoryCameraCache.getDatabaseName();
					factoryCameraId = this.poiDatabase.findNearestCameraId(point.getLatitude(), point.getLongitude());
					privateCameraId = this.poiRepository.findId(point.getLatitude(), point.getLongitude());

					FactoryCamera camera = new FactoryCamera();

					// One FactoryCamera object carries each id in turn, with only its id set.
					camera.setId(factoryCameraId);
					FactoryCameraCache.setDatabaseName("factory_database");
					this.poiDatabase.deleteCamera(camera);

					camera.setId(privateCameraId);
					FactoryCameraCache.setDatabaseName("private_database");
					this.poiDatabase.deleteCamera(camera);

					FactoryCameraCache.setDatabaseName(oldActiveDatabase);

				}
			}

			// The wipe comes only after the loop above has read every point's coordinates.
			this.skipPointStore.deleteAllSkipPoints();
			if (pois != null) {
				for (POIAdded poi : pois) {
					SkipPoint skipPoint;
					try {
						// Status 0 stores the point as active and the deleted list uses 1,
						// matching the getRemoved checks that treat non-zero as removed.
						skipPoint = toSkipPoint(poi, 0);
					} catch (NumberFormatException | NullPointerException e) {
						// One bad point marks the whole restore as "Error", but the remaining
						// points are still inserted.
						this.resultMessage = "Error";
						continue;
					}
					this.skipPointStore.insertSkipPoint(skipPoint);
					FactoryCamera camera = new FactoryCamera();
					camera.setLatitude(skipPoint.getLatitude());
					camera.setLongitude(skipPoint.getLongitude());
					camera.setName(skipPoint.getName());
					camera.setSpeed(skipPoint.getSpeed());
					camera.setTypeId(skipPoint.getTypeId());
					// The camera goes into whichever database name is active, which is the one
					// restored above.
					this.poiDatabase.insertCamera(camera);

				}
			}

			if (deletedPois != null) {
				for (POIDeleted poi : deletedPois) {

					SkipPoint skipPoint;
					try {
						skipPoint = toSkipPoint(poi, 1);
					} catch (NumberFormatException | NullPointerException e) {
						this.resultMessage = "Error";
						continue;
					}
					// Deleted points are kept only as removed skip points, with no camera.
					this.skipPointStore.insertSkipPoint(skipPoint);

				}
			}

			CameraTracker.getInstance().reloadCameras(ListenersContext.INSTANCE.getCurrentLatitude(), ListenersContext.INSTANCE.getCurrentLongitude());
		}

		this.progressDialog.cancel();
		this.activity.runOnUiThread(new RestoreDoneNotifier(this));

	}

	/**
	 * Coordinates, speed and angle must parse as doubles; otherwise NumberFormatException is
	 * thrown (NullPointerException for a missing one), and run skips that point. Type names
	 * match case-sensitively, and any unlisted type maps to -1.
	 */
	private static SkipPoint toSkipPoint(POI poi, int status) {

		SkipPoint skipPoint = new SkipPoint();
		skipPoint.setName(poi.getName());
		skipPoint.setLatitude(Double.parseDouble(poi.getLat()));
		skipPoint.setLongitude(Double.parseDouble(poi.getLon()));
		skipPoint.setSpeed(Double.parseDouble(poi.getSpeed()));
		skipPoint.setDirection(Double.parseDouble(poi.getAngle()));
		skipPoint.setDistance(0.0);

		// For example, "redlight" gives 2, while "REDLIGHT" and "gatso" keep -1.
		int typeId = -1;

		if ("unknown".equals(poi.getType())) {

			typeId = 0;

		}
		else if ("speedcam".equals(poi.getType())) {

			typeId = 1;

		}
		else if ("redlight".equals(poi.getType())) {

			typeId = 2;

		}
		else if ("mobile".equals(poi.getType())) {

			typeId = 3;

		}
		else if ("section".equals(poi.getType())) {

			typeId = 4;
		}

		skipPoint.setTypeId(typeId);

		skipPoint.setRemoved(status);
		return skipPoint;
	}
}
