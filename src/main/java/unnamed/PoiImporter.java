/*
 * Imports points of interest from a UTF-8 CSV stream into a PoiRepository. After the first record
 * is skipped, rows are collected in batches of at most 1000. Each batch is parsed into POI objects
 * and inserted, and the progress dialog and the registered ImportPoiThread listener are updated
 * per batch. A static counter adds up imported rows across calls until resetImportedCount clears
 * it.
 */
package unnamed;

import android.app.ProgressDialog;
import android.os.Environment;

import com.valtetro.androidspeed.logic.mapio.POI;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public final class PoiImporter
{

    private static String importStream(InputStream inputstream, PoiRepository poirepository, ProgressDialog progressdialog)
    {
        String result = "";
        List<String[]> arraylist = new ArrayList<>();
        try
        {
            CsvReader csvreader = new CsvReader(new BufferedReader(new InputStreamReader(inputstream, "UTF-8")));
            // the first record is skipped
            csvreader.readRecord();
            for(String row[] = csvreader.readRecord(); row != null; row = csvreader.readRecord())
            {
                // rows are imported in batches of 1000
                if(arraylist.size() < 1000)
                {
                    arraylist.add(row);
                } else
                {
                    // Each batch overwrites result, so the caller sees only the status of the last
                    // batch.
                    result = importBatch(arraylist, poirepository, progressdialog);
                    arraylist = new ArrayList<>();
                    arraylist.add(row);
                }
            }
            if(!arraylist.isEmpty())
                result = importBatch(arraylist, poirepository, progressdialog);
            // Both are closed here on success; the finally block closes the stream again and
            // ignores an IOException from that second close.
            inputstream.close();
            csvreader.close();
        }
        catch(IOException ioexception)
        {
            // the rows after a read error are not imported
            result = "Insert failed";
        }
        finally
        {
            try
            {
                inputstream.close();
            }
            catch(IOException ioexception1)
            {
            }
        }
        return result;
    }

    public static String importCsv(InputStream inputstream, PoiRepository poirepository, ProgressDialog progressdialog)
    {
        return importStream(inputstream, poirepository, progressdialog);
    }

    /**
     * Progress restarts at 0 for each batch, with max set to the batch size. Returns "No map to
     * sync" when no row of the batch yields a POI.
     */
    private static String importBatch(List<String[]> list, PoiRepository poirepository, ProgressDialog progressdialog)
    {
        List<POI> arraylist = new ArrayList<>();
        PoiRowReader poirowreader = new PoiRowReader(list);
        progressdialog.setMax(list.size());
        progressdialog.setProgress(0);
        String result = "No map to sync";
        POI poi = poirowreader.readPoi();
        if(poi != null)
        {
            do
            {
                arraylist.add(poi);
                poi = poirowreader.readPoi();
            } while(poi != null);
            result = poirepository.insertPois(arraylist, progressdialog);
            // Adds the batch's row count, not the number of POIs read. The listener is used
            // without a null check, so setListener must be called before any batch yields a POI.
            importedCount = importedCount + list.size();
            listener.showProgress(importedCount);
        }
        return result;
    }

    public static void setListener(ImportPoiThread importpoithread)
    {
        listener = importpoithread;
    }

    public static int getImportedCount()
    {
        return importedCount;
    }

    /**
     * importCsv never resets the count itself, so callers reset it between separate imports.
     */
    public static void resetImportedCount()
    {
        importedCount = 0;
    }

    private static int importedCount = 0;
    private static File externalDirectory = Environment.getExternalStorageDirectory();
    private static ImportPoiThread listener = null;

    static 
    {
        new File((new StringBuilder()).append(externalDirectory.getAbsolutePath()).append("/andSpeedNull.txt").toString());
    }
}
