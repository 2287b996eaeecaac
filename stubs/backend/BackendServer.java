/*
 * handle reads each request body, then passes API paths to route as the version number and the
 * path parts from the /api/v{n}/ pattern; any other path gets a 404. route runs under a lock on
 * the server object, so account and file updates from parallel requests do not interleave. Replies
 * are wrapped in the <result> envelope with a code and a description, except the raw CSV of a map.
 * checked answers a wrong checksum with 403 itself, so its callers send nothing more after a false
 * result.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Properties;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * STAND-IN for the app's own backend, which can't be had: a small HTTP server on this machine that
 * answers every request of restapi/UrlManager under {server}api/v{n}/ with the XML that the beans
 * in bean/ read. It checks the salted md5 checksums and keeps what it is sent in a data folder:
 * pins.properties (device and Facebook accounts), backups/{pin}/{id}.xml, dsettings/{pin}.properties,
 * tracks.txt. Side ways in: maps/{pin}.csv is the private camera map served to that PIN (CSV as the
 * import reads it) and motd.txt the message of the day (its id follows the text).
 * Start: java -cp target/classes backend.BackendServer [port [dataFolder]]; port and salt default
 * to the server and secretsalt settings of src/main/res/raw/datas.properties.
 */
public final class BackendServer {

    private static final Pattern API = Pattern.compile("/api/v(\\d+)/(.*)");
    private static final String XML = "application/xml; charset=UTF-8";

    private final HttpServer server;
    private final String salt;
    private final File dir;
    private final Properties accounts = new Properties();
    private final Random random = new Random();

    public BackendServer(final int port, final String salt, final File dir) throws IOException {
        this.salt = salt;
        this.dir = dir;
        new File(dir, "maps").mkdirs();
        final File pins = new File(dir, "pins.properties");
        if (pins.exists()) {
            try (InputStream in = new FileInputStream(pins)) {
                accounts.load(in);
            }
        }
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::handle);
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

    public static void main(final String[] args) throws IOException {
        final Properties datas = new Properties();
        try (InputStream in = new FileInputStream("src/main/res/raw/datas.properties")) {
            datas.load(in);
        }
        final int port = args.length > 0 ? Integer.parseInt(args[0]) : URI.create(datas.getProperty("server")).getPort();
        final File dir = new File(args.length > 1 ? args[1] : "target/backend-data");
        final BackendServer backend = new BackendServer(port, datas.getProperty("secretsalt"), dir);
        backend.start();
        System.out.println("Backend stand-in on http://localhost:" + backend.getPort() + "/, data in " + dir.getAbsolutePath());
    }

    private void handle(final HttpExchange exchange) throws IOException {
        try {
            final Matcher m = API.matcher(exchange.getRequestURI().getRawPath());
            final byte[] body = readAll(exchange.getRequestBody());
            if (!m.matches()) {
                reply(exchange, 404, XML, result("404", "Not found", ""));
            } else {
                synchronized (this) {
                    route(exchange, Integer.parseInt(m.group(1)), m.group(2).split("/"), body);
                }
            }
        } finally {
            exchange.close();
        }
    }

    private void route(final HttpExchange ex, final int version, final String[] p, final byte[] body) throws IOException {
        final String path = String.join("/", p);
        if (p.length == 1 && "properties".equals(p[0])) {
            reply(ex, 200, XML, result("0", "Success", "<properties><entry key=\"backupTimeIntervalInMinutes\" value=\""
                    + serverProperty("backupTimeIntervalInMinutes") + "\"/></properties>"));
        } else if (p.length == 2 && "motd".equals(p[0])) {
            final File motd = new File(dir, "motd.txt");
            String extra = "";
            if (motd.exists()) {
                final String text = new String(Files.readAllBytes(motd.toPath()), StandardCharsets.UTF_8).trim();
                extra = "<motd id=\"" + md5(text).substring(0, 8) + "\"><message>" + esc(text) + "</message></motd>";
            }
            reply(ex, 200, XML, result("0", "Success", extra));
        } else if (p.length == 4 && "track".equals(p[0])) {
            if (checked(ex, p[3], p[1] + p[2])) {
                append("tracks.txt", p[1] + "," + p[2]);
                reply(ex, 200, XML, result("0", "Success", ""));
            }
        } else if (p.length == 2 && "uploadlog".equals(p[0]) && "POST".equals(ex.getRequestMethod())) {
            // The app hashes a description of the log, not the log it sends (which is empty): any
            // checksum is taken.
            append("uploadlog.txt", p[1]);
            reply(ex, 200, XML, result("0", "Success", ""));
        } else if (p.length >= 3 && "pin".equals(p[0]) && "secret".equals(p[2])) {
            if (version < 2 || p.length == 4 && checked(ex, p[3], p[1])) {
                replyPin(ex, accountOf("device." + p[1]));
            } else if (p.length != 4) {
                reply(ex, 404, XML, result("404", "No checksum", ""));
            }
        } else if (p.length >= 5 && "pin".equals(p[0]) && "facebook".equals(p[2])) {
            facebook(ex, p);
        } else if (p.length >= 3 && "pin".equals(p[0])) {
            pinScoped(ex, p, body);
        } else {
            reply(ex, 404, XML, result("404", "Unknown request " + path, ""));
        }
    }

    private void facebook(final HttpExchange ex, final String[] p) throws IOException {
        final String device = p[1];
        final String fb = p[3];
        if (p.length == 5 && checked(ex, p[4], device + fb)) {
            final String pin = accounts.getProperty("facebook." + fb);
            if (pin == null) {
                reply(ex, 200, XML, result("100", "Facebook account not linked", ""));
            } else {
                bind("device." + device, pin);
                replyPin(ex, pin);
            }
        } else if (p.length == 6 && "attach".equals(p[4]) && checked(ex, p[5], device + fb + "attach")) {
            bind("facebook." + fb, accountOf("device." + device));
            reply(ex, 200, XML, result("0", "Success", ""));
        } else if (p.length == 6 && "new".equals(p[4]) && checked(ex, p[5], device + fb + "new")) {
            final String pin = newPin();
            bind("facebook." + fb, pin);
            bind("device." + device, pin);
            reply(ex, 200, XML, result("0", "Success", ""));
        } else if (!ex.getResponseHeaders().containsKey("Content-Type")) {
            // Nothing answered yet (a failed checksum has already been answered).
            reply(ex, 404, XML, result("404", "Unknown request", ""));
        }
    }

    private void pinScoped(final HttpExchange ex, final String[] p, final byte[] body) throws IOException {
        final String pin = p[1];
        final boolean known = accounts.containsValue(pin);
        final File map = new File(new File(dir, "maps"), pin + ".csv");
        final String op = p[2];
        if ("sync".equals(op) || "map".equals(op)) {
            // Never an error status here: the app fetches the same address raw and would import it.
            if (known && map.exists()) {
                reply(ex, 200, "text/csv; charset=UTF-8", Files.readAllBytes(map.toPath()));
            } else {
                reply(ex, 200, XML, result("1", "sync".equals(op) ? "No map to sync" : "No map", ""));
            }
        } else if (!known) {
            reply(ex, 403, XML, result("403", "Unknown PIN", ""));
        } else if ("private".equals(op)) {
            final String files = map.exists() ? "<file name=\"sync\"/>" : "";
            final String base = ex.getRequestURI().getPath().replaceAll("private$", "");
            reply(ex, 200, XML, result("0", "Success", "<filelist baseurl=\"" + base + "\">" + files + "</filelist>"));
        } else if ("backuplist".equals(op)) {
            reply(ex, 200, XML, result("0", "Success", backupList(pin)));
        } else if ("downloadbackup".equals(op) && p.length == 4) {
            final File backup = new File(new File(new File(dir, "backups"), pin), p[3].replaceAll("\\D", "") + ".xml");
            if (backup.exists()) {
                reply(ex, 200, XML, result("0", "Success", new String(Files.readAllBytes(backup.toPath()), StandardCharsets.UTF_8)));
            } else {
                reply(ex, 200, XML, result("1", "No such backup", ""));
            }
        } else if ("uploadbackup".equals(op) && p.length == 4 && "POST".equals(ex.getRequestMethod())) {
            uploadBackup(ex, pin, p[3], body);
        } else if ("dsettings".equals(op) && (p.length == 5 || p.length == 6)) {
            final String key = p[3];
            final String value = p.length == 6 ? p[4] : null;
            if (checked(ex, p[p.length - 1], pin + key + (value == null ? "NULL" : value))) {
                final File file = new File(new File(dir, "dsettings"), pin + ".properties");
                final Properties settings = load(file);
                if (value != null) {
                    settings.setProperty(key, value);
                    store(settings, file);
                }
                final String stored = settings.getProperty(key, serverProperty(key));
                reply(ex, 200, XML, result("0", stored == null ? "" : stored, ""));
            }
        } else {
            reply(ex, 404, XML, result("404", "Unknown request", ""));
        }
    }

    private void uploadBackup(final HttpExchange ex, final String pin, final String checksum, final byte[] body) throws IOException {
        // The app writes the multipart text as ISO-8859-1: characters outside it arrive as '?', so
        // a backup holding one is taken even when its checksum can't match.
        final String text = new String(body, StandardCharsets.ISO_8859_1);
        final String type = ex.getRequestHeaders().getFirst("Content-Type");
        final Matcher b = Pattern.compile("boundary=(.+)").matcher(type == null ? "" : type);
        final int start = text.indexOf("\r\n\r\n");
        final int end = b.find() ? text.lastIndexOf("\r\n--" + b.group(1).trim() + "--") : -1;
        if (start < 0 || end < start) {
            reply(ex, 400, XML, result("400", "No file in the request", ""));
            return;
        }
        final String xml = text.substring(start + 4, end);
        if (!checksum.equals(md5(xml + salt)) && xml.indexOf('?') < 0) {
            reply(ex, 403, XML, result("403", "Wrong checksum", ""));
            return;
        }
        if (!xml.trim().startsWith("<backup")) {
            reply(ex, 200, XML, result("2", "Not a backup", ""));
            return;
        }
        final File folder = new File(new File(dir, "backups"), pin);
        folder.mkdirs();
        int id = 1;
        while (new File(folder, id + ".xml").exists()) {
            id++;
        }
        Files.write(new File(folder, id + ".xml").toPath(), xml.trim().getBytes(StandardCharsets.UTF_8));
        reply(ex, 200, XML, result("0", "Success", ""));
    }

    private String backupList(final String pin) throws IOException {
        final File[] files = new File(new File(dir, "backups"), pin).listFiles();
        if (files == null || files.length == 0) {
            return "";
        }
        Arrays.sort(files);
        final StringBuilder sb = new StringBuilder("<backups>");
        for (final File file : files) {
            final String head = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            sb.append("<backup id=\"").append(file.getName().replace(".xml", "")).append("\" type=\"")
                    .append(attribute(head, "type")).append("\" devicetimestamp=\"")
                    .append(attribute(head, "devicetimestamp")).append("\"/>");
        }
        return sb.append("</backups>").toString();
    }

    private static String attribute(final String xml, final String name) {
        final Matcher m = Pattern.compile("<backup[^>]*\\s" + name + "=\"([^\"]*)\"").matcher(xml);
        return m.find() ? m.group(1) : "";
    }

    private void replyPin(final HttpExchange ex, final String pin) throws IOException {
        reply(ex, 200, XML, result("0", "Success", "<PIN>" + pin + "</PIN>"));
    }

    /** The account (PIN) of a device, made on its first request. */
    private String accountOf(final String key) throws IOException {
        String pin = accounts.getProperty(key);
        if (pin == null) {
            pin = newPin();
            bind(key, pin);
        }
        return pin;
    }

    private String newPin() {
        String pin;
        do {
            pin = Integer.toString(100000 + random.nextInt(900000));
        } while (accounts.containsValue(pin));
        return pin;
    }

    private void bind(final String key, final String pin) throws IOException {
        accounts.setProperty(key, pin);
        store(accounts, new File(dir, "pins.properties"));
    }

    private boolean checked(final HttpExchange ex, final String checksum, final String text) throws IOException {
        if (checksum.equals(md5(text + salt))) {
            return true;
        }
        reply(ex, 403, XML, result("403", "Wrong checksum", ""));
        return false;
    }

    /** Settings from server.properties in the data folder; the backup interval defaults to a day. */
    private String serverProperty(final String key) throws IOException {
        final String value = load(new File(dir, "server.properties")).getProperty(key);
        return value != null || !"backupTimeIntervalInMinutes".equals(key) ? value : "1440";
    }

    private void append(final String name, final String line) throws IOException {
        Files.write(new File(dir, name).toPath(), (line + "\n").getBytes(StandardCharsets.UTF_8),
                java.nio.file.StandardOpenOption.CREATE, java.nio.file.StandardOpenOption.APPEND);
    }

    private static Properties load(final File file) throws IOException {
        final Properties properties = new Properties();
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                properties.load(in);
            }
        }
        return properties;
    }

    private static void store(final Properties properties, final File file) throws IOException {
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            properties.store(out, null);
        }
    }

    private static byte[] result(final String code, final String description, final String content) {
        return ("<result><messages><message><code>" + code + "</code><description>" + esc(description)
                + "</description></message></messages>" + content + "</result>").getBytes(StandardCharsets.UTF_8);
    }

    private static void reply(final HttpExchange ex, final int status, final String type, final byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
    }

    private static byte[] readAll(final InputStream in) throws IOException {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final byte[] buffer = new byte[8192];
        for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static String esc(final String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String md5(final String text) {
        try {
            final StringBuilder hex = new StringBuilder();
            for (final byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xFF));
            }
            return hex.toString();
        } catch (final NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
