package unnamed;

import android.os.Environment;

import com.google.android.gms.maps.model.LatLng;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Exports the decoded polyline points of a route to a generated file, one point per line.
 */
public final class TrackExporter {
    /**
     * Paths are resolved once when the class loads. generatedPath names the same file that
     * exportRoute writes.
     */
    private static File externalDir = Environment.getExternalStorageDirectory();
    private static String tracksDir = externalDir.getAbsolutePath() + "/tracks";
    public static final String generatedPath = tracksDir + "/generated.txt";

    /**
     * Writes a route by its decoded points to disk.
     *
     * @param directions JSON data in Google Directions format
     */
    public static void exportRoute(JsonMap directions) throws IOException, JSONException {
        File dir = new File(tracksDir);
        // The mkdirs result is ignored. If the directory is missing, the FileOutputStream below
        // throws.
        dir.mkdirs();

        File file = new File(dir, "generated.txt");
        // Opening without append truncates, so each export replaces the previous file.
        final FileOutputStream trackStream = new FileOutputStream(file);

        try {
            JsonArray routes = directions.getArray("routes");
            final int routesCount = routes.items.size();
            for (int i = 0; i < routesCount; i++) { // multiple routes for one request
                JsonMap route = (JsonMap) routes.get(i);
                JsonArray legs = route.getArray("legs");
                for (int j = 0; j < legs.items.size(); j++) { // each route consists of legs
                    JsonMap leg = (JsonMap) legs.get(j);
                    JsonArray steps = leg.getArray("steps"); // get steps of the leg
                    for (int k = 0; k < steps.items.size(); k++) { // write each step by writing its polyline points to the stream, line by line
                        JsonMap step = (JsonMap) steps.get(k);
                        JsonMap poly = (JsonMap) step.get("polyline");
                        String pointString = (String) poly.get("points");
                        List<LatLng> points = decodePolyline(pointString);
                        for (LatLng point : points) {
                            // Each point becomes "lat lng" plus CRLF, e.g. "38.5 -120.2\r\n". Points
                            // from all routes, legs and steps go into one file in order.
                            String line = Double.toString(point.latitude) + " " + Double.toString(point.longitude) + "\r\n";
                            trackStream.write(line.getBytes());
                        }
                    }
                }
            }

            trackStream.flush();
        } finally {
            // Closed also when a missing key or a cut polyline throws while writing.
            trackStream.close();
        }
    }

    /**
     * Decodes an encoded polyline, creates a list of LatLng points.
     *
     * @param encoded polyline String
     * @return list of LatLng points
     */
    private static List<LatLng> decodePolyline(String encoded) {
        List<LatLng> poly = new ArrayList<>();
        int index = 0, len = encoded.length();
        int lat = 0, lng = 0;

        // Each value is a run of 5-bit chunks offset by 63, with 0x20 marking that more chunks
        // follow. Values are deltas added to the running lat and lng, scaled by 1E5.
        while (index < len) {
            int b, shift = 0, result = 0;
            do {
                // Every point needs both a latitude and a longitude value. A string ending
                // mid-value throws StringIndexOutOfBoundsException.
                b = encoded.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            // Odd results are negative: 1 gives -1 and 3 gives -2. "A" (65 - 63 = 2) gives +1,
            // which is 0.00001 degrees.
            int dlat = (((result & 1) != 0) ? ~(result >> 1) : (result >> 1));
            lat += dlat;

            shift = 0;
            result = 0;
            do {
                b = encoded.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            int dlng = (((result & 1) != 0) ? ~(result >> 1) : (result >> 1));
            lng += dlng;

            LatLng p = new LatLng((((double) lat / 1E5)),
                    (((double) lng / 1E5)));
            poly.add(p);
        }

        return poly;
    }
}
