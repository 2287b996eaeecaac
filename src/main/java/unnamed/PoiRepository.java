/*
 * Wraps a PoiStore in a lazily created singleton and turns any SQLiteException from imports,
 * clearing or lookups into a status string or a -1 id. Callers therefore check returned values
 * rather than catch exceptions.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.CursorIndexOutOfBoundsException;
import android.database.sqlite.SQLiteException;

import com.valtetro.androidspeed.bean.SkipPoint;
import com.valtetro.androidspeed.logic.mapio.POI;

import java.util.List;

/**
 * Handles point of interest repository.
 */
public final class PoiRepository {
	private final PoiStore database;

	private PoiRepository(Context context) {
		database = new PoiStore(context);
	}

	public final String insertPois(List<POI> list, ProgressDialog progress) {
		String status = "Success";

		try {
			database.importPois(list, progress);
		} catch (SQLiteException exception) {
			status = "Insert failed";
		}

		return status;
	}

	public final String insertSkipPoints(List<SkipPoint> list, ProgressDialog progress) {
		String status = "Success";

		try {
			database.importSkipPoints(list, progress);
		} catch (SQLiteException exception) {
			status = "Insert failed";
		}

		return status;
	}

	public final String deleteTable() {
		String status = "Table deleted successfully";

		try {
			database.clearPois();
		} catch (SQLiteException exception) {
			status = "Table deleted failed";
		}

		return status;
	}

	/**
	 * The first call's context builds the store; later calls get the same instance whatever
	 * context they pass.
	 */
	public static synchronized PoiRepository getInstance(Context context) {
		if (instance == null)
			instance = new PoiRepository(context);

		return instance;
	}

	/**
	 * Returns -1 when the query throws, or when the cursor index is out of bounds, as when no row
	 * matches. Callers must treat -1 as "no id found".
	 */
	public final int findId(double latitude, double longitude) {
		int id = -1;

		try {
			id = database.findCameraIdAt(latitude, longitude);
		} catch (SQLiteException exception) {
		} catch (CursorIndexOutOfBoundsException exception) {
		}

		return id;
	}

	private static PoiRepository instance;
}
