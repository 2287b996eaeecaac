/*
 * Stores camera points in the FactoryCamera table of the FactoryDatabaseHelper and finds them
 * within a box around a position or at an exact position. Each database method opens the helper
 * and takes a writable SQLiteDatabase, does its work, then closes the database and the helper, so
 * no connection stays open between calls. All methods are synchronized on the instance. addCamera
 * calls getMaxCameraId while already holding that lock, which Java's reentrant monitors allow.
 * findCameras turns a point into bounds with buildSearchRanges and picks a one-range or two-range
 * query by the size of the returned list.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valtetro.androidspeed.bean.FactoryCamera;
import com.valtetro.androidspeed.free.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class CameraRepository implements FactoryCameraStore {
	static {
		CameraRepository.class.getName();
	}

    /**
     * Obtained once from FactoryDatabaseHelper.getInstance in the constructor; every method opens
     * and closes it around its own work.
     */
    private FactoryDatabaseHelper database;

    /**
     *
     * Constructor for the {@link CameraRepository}.
     *
     * @param context the context
     */
	public CameraRepository(final Context context) {
        try {
            // The helper is assigned first, so this field is already set if reading the raw
            // resource below throws IOException and construction still finishes.
            this.database = FactoryDatabaseHelper.getInstance(context);

            database.startDatabaseThread();

			Properties properties = new Properties();

			try (InputStream inputStream = context.getResources().openRawResource(
                    R.raw.datas)) {
                properties.load(inputStream);
            }
		} catch (IOException e) {
		}
	}

    @Override
    public synchronized void removeCamera(final FactoryCamera camera) {

        this.database.openDatabase();

        SQLiteDatabase sqliteDatabase = this.database.getWritableDatabase();

        // Delete any entries with the same id
        String[] cameraIdArgument = new String[]{Integer.toString(camera.getId())};
        // If no row has this id, nothing is deleted and no error is raised.
        sqliteDatabase.delete("FactoryCamera",
                "CameraID= ?",
                cameraIdArgument);

        sqliteDatabase.close();

        this.database.close();

    }

    @Override
    public synchronized void addCamera(final FactoryCamera camera) {
        // The new id is one past the current largest, so a largest stored id of 41 gives 42.
        // getMaxCameraId opens and closes the helper itself, so it runs before this method's own
        // openDatabase.
        int maxid = getMaxCameraId();
        maxid++;
        // The id is written back into the caller's object so that it matches the inserted row.
        camera.setId(maxid);

        this.database.openDatabase();

        ContentValues values = new ContentValues();
        values.put("CameraID",
                Integer.valueOf(maxid));
        values.put("Name", camera.getName());
        values.put("Latitude",
                Double.valueOf(camera.getLatitude()));
        values.put("Longitude",
                Double.valueOf(camera.getLongitude()));
        values.put("Speed",
                Double.valueOf(camera.getSpeed()));
        values.put("TypeId",
                Integer.valueOf(camera.getTypeId()));

        SQLiteDatabase sqliteDatabase = this.database.getWritableDatabase();
        sqliteDatabase.insert("FactoryCamera", null,
                values);

        sqliteDatabase.close();
        this.database.close();

    }

    @Override
    public synchronized List<FactoryCamera> findCameras(final double latitude, final double longitude) {

        List<FactoryCamera> cameras = new ArrayList<FactoryCamera>();

        this.database.openDatabase();

        SQLiteDatabase sqliteDatabase = this.database.getWritableDatabase();

        // Each offset moves the point by 15000 in one direction, and both coordinates are narrowed
        // to float first.
        List<Double> searchRanges = this.buildSearchRanges(
                CoordinateFormatter.offsetNorth((float) latitude, (float) longitude,
                        15000), CoordinateFormatter.offsetSouth((float) latitude,
                        (float) longitude, 15000), CoordinateFormatter.offsetWest(
                        (float) latitude, (float) longitude, 15000),
                CoordinateFormatter.offsetEast((float) latitude, (float) longitude,
                        15000));

        String[] whereArgs = null;
        String selection = null;
        // buildSearchRanges returns either 4 or 6 values, so more than 5 means the split form.
        if (searchRanges.size() > 5) {
            // the longitude range wraps around the antimeridian
            whereArgs = new String[]{Double.toString(searchRanges.get(0)),
                    Double.toString(searchRanges.get(1)),
                    Double.toString(searchRanges.get(2)),
                    Double.toString(searchRanges.get(3)),
                    Double.toString(searchRanges.get(4)),
                    Double.toString(searchRanges.get(5))};
            // Example: ranges -1, 1, -180, -175, 175, 180 select latitudes from -1 to 1 inclusive
            // and longitudes strictly inside -180 to -175 or 175 to 180. The outer edges
            // themselves are excluded, unlike the inclusive BETWEEN below.
            selection = " ( Latitude between ? and ? ) and (( Longitude > ? and Longitude < ? ) or (Longitude > ? and Longitude < ?))";
        } else {
            whereArgs = new String[]{Double.toString(searchRanges.get(0)),
                    Double.toString(searchRanges.get(1)),
                    Double.toString(searchRanges.get(2)),
                    Double.toString(searchRanges.get(3))};
            selection = "Latitude between ?  AND  ?  AND Longitude between  ?  AND  ? ";
        }

        // Passing null for the columns selects every column in table order, and the index-based
        // reads below rely on that order.
        Cursor cursor = sqliteDatabase.query(
                "FactoryCamera", null, selection,
                whereArgs, null, null, null);

        if (cursor.moveToFirst()) {
            do {
                FactoryCamera camera = new FactoryCamera();
                // Index 0 is read as a string and parsed as the id, index 1 goes to longitude and
                // index 2 to latitude. These positions must follow the FactoryCamera column order.
                camera
                        .setId(Integer.parseInt(cursor.getString(0)));
                camera.setLatitude(cursor
                        .getDouble(2));
                camera.setLongitude(cursor
                        .getDouble(1));
                camera.setName(cursor
                        .getString(3));
                camera.setTypeId(cursor
                        .getInt(4));
                camera.setSpeed(cursor
                        .getDouble(5));

                cameras.add(camera);
            } while (cursor.moveToNext());
        }

        cursor.close();
        sqliteDatabase.close();

        this.database.close();

        return cameras;
    }

    private synchronized int getMaxCameraId() {

        this.database.openDatabase();

        SQLiteDatabase sqliteDatabase = this.database.getWritableDatabase();

        Cursor maxIdCursor = sqliteDatabase.query(
                "FactoryCamera",
                CameraQueries.MAX_CAMERA_ID_QUERY, null, null, null, null,
                null);
        maxIdCursor.moveToFirst();
        int maxId = maxIdCursor.getInt(0);

        maxIdCursor.close();

        sqliteDatabase.close();

        this.database.close();

        return maxId;
    }

    /**
     * Looks up the camera stored at exactly the given latitude/longitude combination
     *
     * @param latitude  the latitude
     * @param longitude the longitude
     * @return the first selected column of the first matching row
     */
    @Override
    public synchronized int findCameraIdAt(final double latitude, final double longitude) {

        this.database.openDatabase();

        SQLiteDatabase sqliteDatabase = this.database.getWritableDatabase();

        // Matches only rows whose stored coordinates equal the inputs exactly as SQLite compares
        // them, with no tolerance.
        String selection = "Latitude = ? AND Longitude = ?";

        String[] selectionArgs = {Double.toString(latitude),
                Double.toString(longitude)};

        // No ORDER BY is given, so when several rows share the position, SQLite decides which one
        // comes first.
        Cursor existCursor = sqliteDatabase.query(
                "FactoryCamera",
                CameraQueries.CAMERA_ID_COLUMNS, selection, selectionArgs,
                null, null, null);

        existCursor.moveToFirst();
        int cameraId = existCursor.getInt(0);

        existCursor.close();

        sqliteDatabase.close();

        this.database.close();

        return cameraId;
    }

    private synchronized List<Double> buildSearchRanges(final Coordinate north, final Coordinate south, final Coordinate west,
                                                        final Coordinate east) {

        // The argument order is north, south, west, east, as the caller
        // passes them. Latitudes are clamped to the range -90 to 90.
        double yminLatitude = south.getLatitude();
        double ymaxLatitude = north.getLatitude();
        double xminLongitude = west.getLongitude();
        double xmaxLongitude = east.getLongitude();
        if (yminLatitude < -90) {
            yminLatitude = -90;

        }
        if (ymaxLatitude > 90) {
            ymaxLatitude = 90;
        }
        // A west bound past -180 wraps to the east side: -185 becomes 180 - (185 - 180) = 175.
        if (xminLongitude < -180) {
            xminLongitude = 180 - ((xminLongitude * -1) - 180);
        }
        // An east bound past 180 wraps to the west side: 185 becomes 185 - 180 - 180 = -175.
        if (xmaxLongitude > 180) {
            xmaxLongitude = xmaxLongitude - 180 + (-180);
        }

        List<Double> results = new ArrayList<Double>();
        results.add(yminLatitude);
        results.add(ymaxLatitude);

        // The first two entries are always the latitude bounds. When the box wraps around the
        // antimeridian (west > 0 > east) and passes the becomes test, four values follow: -180, a,
        // b, 180. The query then matches longitudes strictly between -180 and a, or strictly
        // between b and 180. A box across longitude 0 (west < 0 < east) stays one range.
        if ((xminLongitude < 0 && xmaxLongitude > 0)) {
            results.add(xminLongitude);
            results.add(xmaxLongitude);
        } else if ((xminLongitude > 0 && xmaxLongitude < 0)) {
            // Worked case: west 175 and east -175 meet the first test (east <= -90 and west >=
            // 90), which gives -180, -175, 175, 180 after the latitudes.
            Boolean becomes = (xmaxLongitude <= -90 && xminLongitude >= 90)
                    || (xmaxLongitude >= -90 && xminLongitude <= 90);
            if (becomes) {
                results.add(-180d);
                results.add(xmaxLongitude);
                results.add(xminLongitude);
                results.add(180d);
            } else {
                // When becomes is false, the bounds are kept as west then east, which gives four
                // values.
                results.add(xminLongitude);
                results.add(xmaxLongitude);
            }
        } else {
            // Bounds on the same side of 0, or with either one exactly 0, give one plain range.
            results.add(xminLongitude);
            results.add(xmaxLongitude);
        }

        return results;
    }

}
