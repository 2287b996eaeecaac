package telemetry;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.msgpack.MessagePack;
import org.msgpack.packer.BufferPacker;
import org.msgpack.type.Value;
import org.msgpack.unpacker.BufferUnpacker;

/**
 * STAND-IN for the server of the beta-testing SDK bundled in unnamed/ (TestFlight), which can't be
 * had: an HTTPS server on this machine that speaks the SDK's protocol, one MessagePack map each
 * way (a request holds "device" and "bundle" maps, plus "events" for uploads).
 * POST /register accepts an app whose bundle app_token was added with
 * {valid, send_logs, send_checkpoints, send_crashes} all true, and refuses any other with
 * {valid: false}. POST /events keeps the events and answers {ok: "yup"}. Everything received is
 * kept in memory, maps and arrays as Map and Object[].
 * The SDK posts to https://sha1(token).sdk.testflightapp.com (port 443): a run reaches this server
 * by naming this machine for that host (-Djdk.net.hosts.file) and trusting its certificate
 * (-Djavax.net.ssl.trustStore); the test set-up is in src/test/telemetry and pom.xml.
 */
public final class TelemetryServer {
    private final SSLContext ssl;
    private final Set<String> apps = ConcurrentHashMap.newKeySet();
    private final List<Map<String, Object>> registrations = new CopyOnWriteArrayList<Map<String, Object>>();
    private final List<Object> events = new CopyOnWriteArrayList<Object>();
    private HttpsServer server;

    public TelemetryServer(File keyStore, char[] password) throws IOException, GeneralSecurityException {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            keys.load(in, password);
        }
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(keys, password);
        ssl = SSLContext.getInstance("TLS");
        ssl.init(factory.getKeyManagers(), null, null);
    }

    public void addApp(String appToken) {
        apps.add(appToken);
    }

    public synchronized void start(int port) throws IOException {
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this::handle);
        server.start();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** Registration requests received, newest last. */
    public List<Map<String, Object>> getRegistrations() {
        return registrations;
    }

    /** Events received, in the order they came. */
    public List<Object> getEvents() {
        return events;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, Object> reply = new TreeMap<String, Object>();
        int status = 200;
        try {
            MessagePack msgpack = new MessagePack();
            BufferUnpacker unpacker = msgpack.createBufferUnpacker(exchange.getRequestBody().readAllBytes());
            Map<String, Object> request = (Map<String, Object>) convert(unpacker.readValue());
            String path = exchange.getRequestURI().getPath();
            if ("POST".equals(exchange.getRequestMethod()) && "/register".equals(path)) {
                registrations.add(request);
                Map<String, Object> bundle = (Map<String, Object>) request.get("bundle");
                boolean valid = bundle != null && apps.contains(bundle.get("app_token"));
                reply.put("valid", valid);
                if (valid) {
                    reply.put("send_logs", true);
                    reply.put("send_checkpoints", true);
                    reply.put("send_crashes", true);
                }
            } else if ("POST".equals(exchange.getRequestMethod()) && "/events".equals(path)) {
                for (Object event : (Object[]) request.get("events")) {
                    events.add(event);
                }
                reply.put("ok", "yup");
            } else {
                status = 404;
            }
        } catch (RuntimeException e) {
            status = 400;
            reply.put("error", String.valueOf(e));
        }
        BufferPacker packer = new MessagePack().createBufferPacker();
        packer.write(reply);
        byte[] body = packer.toByteArray();
        exchange.getResponseHeaders().set("Content-Type", "application/x-msgpack");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Object convert(Value value) {
        switch (value.getType()) {
        case MAP:
            Map<String, Object> map = new TreeMap<String, Object>();
            for (Map.Entry<Value, Value> entry : value.asMapValue().entrySet()) {
                map.put(entry.getKey().asRawValue().getString(), convert(entry.getValue()));
            }
            return map;
        case ARRAY:
            Value[] items = value.asArrayValue().getElementArray();
            Object[] array = new Object[items.length];
            for (int i = 0; i < items.length; i++) {
                array[i] = convert(items[i]);
            }
            return array;
        case RAW:
            return value.asRawValue().getString();
        case INTEGER:
            return value.asIntegerValue().getLong();
        case FLOAT:
            return value.asFloatValue().getDouble();
        case BOOLEAN:
            return value.asBooleanValue().getBoolean();
        default:
            return null;
        }
    }
}
