/*
 * Keeps one process-wide helper for a read-only SQLite database shipped as a raw resource.
 * startDatabaseThread runs the copy thread, which writes the resource to the app's database path
 * when databaseExists finds no openable file, then calls createIndexes to add latitude and
 * longitude indexes on FactoryCamera. getInstance must run before databasePath, which reads the
 * singleton's context.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.valtetro.androidspeed.contexts.ApplicationContext;

public class FactoryDatabaseHelper extends SQLiteOpenHelper {
    final Context context;
    static final String TAG = FactoryDatabaseHelper.class.getName();

    private static FactoryDatabaseHelper INSTANCE = null;
    private SQLiteDatabase database;

    private FactoryDatabaseHelper(Context internalContext) {
        // Version 1 with empty onCreate and onUpgrade: the tables come from the copied file, so an
        // empty helper-created database gains no schema.
        super(internalContext, "factory_database", null,1);
        this.context = internalContext;
    }

    public final void startDatabaseThread() {
        final DatabaseCopyThread dbCopyThread = new DatabaseCopyThread(this);
        // Registered after start(): a registered thread that is not alive means the copy is done,
        // which an unstarted thread would wrongly claim.
        dbCopyThread.start();
        ApplicationContext.INSTANCE.setCopyDbThread(dbCopyThread);
    }

    /**
     * Reports whether the file opens read-only; an SQLiteException from a missing or unreadable
     * file gives false, and a successful handle is closed at once.
     */
    static boolean databaseExists() {
        SQLiteDatabase tmpDb = null;
        boolean dbExists = true;

        try {
            tmpDb = SQLiteDatabase.openDatabase(databasePath(), null,
                    SQLiteDatabase.OPEN_READONLY);

        } catch(SQLiteException e)  {
            // Do nothing, false return means db didn't exist
        }

        if(tmpDb != null)
            tmpDb.close();

        return tmpDb != null ? dbExists : !dbExists;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public final synchronized void openDatabase() {
        this.database = SQLiteDatabase.openDatabase(databasePath(), null,
        SQLiteDatabase.OPEN_READONLY);
    }

    /**
     * The app's database file, /data/data/com.valtetro.androidspeed.free/databases/factory_database
     * on a device.
     */
    static String databasePath() {
        return INSTANCE.context.getDatabasePath("factory_database").getPath();
    }

     /**
      * Synchronized so racing first calls build one instance; only the first caller's context is
      * kept.
      */
     public static synchronized FactoryDatabaseHelper getInstance(final Context context) {
        if(INSTANCE == null)
            INSTANCE = new FactoryDatabaseHelper(context);

        return INSTANCE;
    }

    public final void createIndexes() {
        try{
            openDatabase();
            // This is the helper's own connection, separate from the read-only handle; IF NOT
            // EXISTS makes repeating the statements on every copy-thread run harmless.
            final SQLiteDatabase db = this.getWritableDatabase();
            db.execSQL("CREATE INDEX IF NOT EXISTS latIndex ON FactoryCamera(Latitude);");
            db.execSQL("CREATE INDEX IF NOT EXISTS longIndex ON FactoryCamera(Longitude);");

            close();
            }
            catch (SQLiteException e){
                Log.e(TAG,"createIndex",e);
        }
    }

    /**
     * Closes the directly opened read-only handle as well as the helper's connection.
     */
    @Override
    public synchronized void close() {
        if (this.database != null)
            this.database.close();

        super.close();
    }
}
