package unnamed;

import android.util.Log;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

final class DatabaseCopyThread extends Thread {

    private FactoryDatabaseHelper helper;

    DatabaseCopyThread(final FactoryDatabaseHelper helper) {
        super();
        this.helper = helper;
    }

    @Override
    public final void run() {
        // Copies only when the file cannot be opened; indexes are created in either case.
        if (!FactoryDatabaseHelper.databaseExists()) {
            // Creates the databases directory and an empty file so the output stream can open the
            // path; the copy then overwrites it. The helper is closed first, so no open connection
            // (or its write-ahead log) writes the empty database back over the copy.
            helper.getReadableDatabase();
            helper.close();
            InputStream input = null;
            OutputStream output = null;

            try  {
                /* copyDatabase */
                output = new FileOutputStream(FactoryDatabaseHelper.databasePath());
                final byte[] buffer = new byte[1024];
                input = helper.context.getResources().openRawResource(com.valtetro.androidspeed.free.R.raw.factory_database);
                int length = input.read(buffer);

                // read() returns -1 at end of stream, which ends the loop.
                while (length > 0) {
                    output.write(buffer, 0, length);
                    length = input.read(buffer);
                }
            } catch (FileNotFoundException fnfe) {
                Log.e(FactoryDatabaseHelper.TAG, "copyDb", fnfe);
            } catch (IOException ioe) {
                Log.e(FactoryDatabaseHelper.TAG, "copyDb", ioe);
            } finally {
                try {
                    if (input != null)
                        input.close();

                    if (output != null) {
                        output.flush();
                        output.close();
                    }
                } catch (IOException ioe) {
                    Log.e(FactoryDatabaseHelper.TAG, "copyDb", ioe);
                }
            }
        }
        helper.createIndexes();
    }
}
