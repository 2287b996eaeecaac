package routes;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * STAND-IN for the outside route (directions) service that QaActivity asks for a route, which
 * can't be had here: a small HTTP server on this machine. GET {path}?origin=lat,lng&destination=lat,lng
 * answers in the directions JSON form that RouteParserTask and TrackExporter read
 * (routes[].legs[].steps[].polyline.points, an encoded polyline). It knows no roads: the route is
 * the straight line between the two points, one point about every 100 m, ten points a step.
 * Start: java -cp target/classes routes.RouteServer [port]; port and path default to the
 * routeserver setting of src/main/res/raw/datas.properties.
 */
public final class RouteServer {

    private static final double STEP_METRES = 100.0;
    private static final int POINTS_PER_STEP = 10;

    private final HttpServer server;

    public RouteServer(final int port, final String path) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext(path, this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    private void handle(final HttpExchange exchange) throws IOException {
        String body;
        int status = 200;
        try {
            double[] origin = null;
            double[] destination = null;
            final String query = exchange.getRequestURI().getRawQuery();
            for (final String pair : query == null ? new String[0] : query.split("&")) {
                final String[] keyValue = pair.split("=", 2);
                if (keyValue.length == 2 && keyValue[0].equals("origin")) {
                    origin = parsePoint(keyValue[1]);
                } else if (keyValue.length == 2 && keyValue[0].equals("destination")) {
                    destination = parsePoint(keyValue[1]);
                }
            }
            body = route(origin, destination);
        } catch (final RuntimeException e) {
            status = 400;
            body = "{\"status\":\"INVALID_REQUEST\",\"routes\":[]}";
        }
        final byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static double[] parsePoint(final String value) {
        final String[] parts = value.replace("%2C", ",").replace("%2c", ",").split(",");
        final double[] point = {Double.parseDouble(parts[0]), Double.parseDouble(parts[1])};
        if (Math.abs(point[0]) > 90 || Math.abs(point[1]) > 180) {
            throw new IllegalArgumentException(value);
        }
        return point;
    }

    /**
     * One route with one leg along the straight line; each step holds the next points after the
     * previous step's last one.
     */
    static String route(final double[] origin, final double[] destination) {
        final int segments = Math.max(1, (int) Math.ceil(metres(origin, destination) / STEP_METRES));
        final StringBuilder steps = new StringBuilder();
        for (int first = 0; first <= segments; first += POINTS_PER_STEP) {
            final int last = Math.min(segments, first + POINTS_PER_STEP - 1);
            final StringBuilder points = new StringBuilder();
            long previousLat = 0;
            long previousLng = 0;
            for (int i = first; i <= last; i++) {
                final double f = (double) i / segments;
                final long lat = Math.round((origin[0] + (destination[0] - origin[0]) * f) * 1E5);
                final long lng = Math.round((origin[1] + (destination[1] - origin[1]) * f) * 1E5);
                encode(lat - previousLat, points);
                encode(lng - previousLng, points);
                previousLat = lat;
                previousLng = lng;
            }
            steps.append(steps.length() == 0 ? "" : ",").append("{\"polyline\":{\"points\":\"")
                    .append(points.toString().replace("\\", "\\\\")).append("\"}}");
        }
        return "{\"status\":\"OK\",\"routes\":[{\"legs\":[{\"steps\":[" + steps + "]}]}]}";
    }

    /**
     * Encoded polyline form of one delta: the value shifted left with its sign folded into bit 0,
     * in 5-bit chunks from the lowest, 0x20 on every chunk but the last, each plus 63.
     */
    private static void encode(final long delta, final StringBuilder out) {
        long value = delta < 0 ? ~(delta << 1) : delta << 1;
        while (value >= 0x20) {
            out.append((char) ((0x20 | (value & 0x1f)) + 63));
            value >>= 5;
        }
        out.append((char) (value + 63));
    }

    private static double metres(final double[] a, final double[] b) {
        final double dLat = Math.toRadians(b[0] - a[0]);
        final double dLng = Math.toRadians(b[1] - a[1]);
        final double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a[0]))
                * Math.cos(Math.toRadians(b[0])) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000.0 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }

    public static void main(final String[] args) throws IOException {
        final Properties datas = new Properties();
        try (InputStream in = new FileInputStream("src/main/res/raw/datas.properties")) {
            datas.load(in);
        }
        final URI uri = URI.create(datas.getProperty("routeserver"));
        final int port = args.length > 0 ? Integer.parseInt(args[0]) : uri.getPort();
        final RouteServer server = new RouteServer(port, uri.getPath());
        server.start();
        System.out.println("Route stand-in listening on http://localhost:" + server.getPort() + uri.getPath());
    }
}
