/*
 * Opens one of three SQLite databases at version 1 and builds its tables from the name given at
 * construction. skippedpoi_database gets Point, private_database gets Pois, and track_database
 * gets the DatabaseSchema statements.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
* Purpose: SQLite Open Helper for the skipped point, private point and track databases
*/

public final class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Compared with equals in both callbacks, so a null name throws NullPointerException on create
     * or upgrade.
     */
    private final String databaseName;

    /**
     * Constructor for the {@link DatabaseHelper}.
     *
     * @param context      the context to use
     * @param databaseName the name of the database to create
     */
    public DatabaseHelper(final Context context, final String databaseName) {
        // The version is fixed at 1; SQLiteOpenHelper calls onUpgrade only when an existing file
        // has a lower version.
        super(context, databaseName, null, 1);
        this.databaseName = databaseName;
    }

    @Override
    public final void onCreate(final SQLiteDatabase database) {
        // A name that matches none of the three creates no tables.
        if (this.databaseName.equals("skippedpoi_database")) {
            database.execSQL("Create table Point ( _id INTEGER PRIMARY KEY, "
                    + "Name VARCHAR(30), Latitude DOUBLE, Longitude DOUBLE, "
                    + "Speed DOUBLE, TypeId INTEGER, IsRemoved INTEGER)");

        } else if (this.databaseName.equals("private_database")) {
            database.execSQL("Create table Pois ( _id INTEGER PRIMARY KEY, "
                    + "Type INTEGER, Latitude DOUBLE, Longitude DOUBLE, "
                    + "Name VARCHAR(30), Speed DOUBLE)");

        } else if (this.databaseName.equals("track_database")) {
            for (String statement : DatabaseSchema.CREATE_STATEMENTS) {
                database.execSQL(statement);
            }
        }
    }

    @Override
    public final void onUpgrade(final SQLiteDatabase database, final int oldVersion, final int newVersion) {

        // An upgrade keeps no rows: the tables are dropped and then rebuilt empty by onCreate.
        if (this.databaseName.equals("skippedpoi_database")) {
            database.execSQL("DROP TABLE IF EXISTS Point");

        } else if (this.databaseName.equals("private_database")) {
            database.execSQL("DROP TABLE IF EXISTS Pois");

        } else {
            // Any name other than the first two drops the three track tables, not just
            // track_database.
            database.execSQL("DROP TABLE IF EXISTS DatabaseVersion");
            database.execSQL("DROP TABLE IF EXISTS Track");
            database.execSQL("DROP TABLE IF EXISTS TrackItem");

        }

        // Create it all again
        this.onCreate(database);
    }
}
