/*
 * Builds a ServerRequest to host plus path whose body is a MessagePack-encoded map, and decodes
 * the reply with ParameterDecoder; the one-argument constructor targets /register, while
 * subclasses choose other paths.
 */
package unnamed;

import com.testflightapp.lib.core.networking.encoding.DecoderFormatException;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.HttpEntity;

/**
 * Sends one MessagePack map holding the device and bundle info and any parameters, and reads one
 * map back.
 */
public class DefaultRequestBuilder implements RequestBuilder {
    private final String url;

    public DefaultRequestBuilder(String host) {
        this(host, "/register");
    }

    DefaultRequestBuilder(String host, String path) {
        // Plain concatenation, so a host ending in a slash gives a doubled slash before the path.
        this.url = host + path;
    }

    public Map<String, Object> parseResponse(HttpEntity entity) throws DecoderFormatException {
        return ParameterDecoder.decode(entity);
    }

    public ServerRequest createRequest(Map<String, Object> deviceInfo, Map<String, Object> appInfo, Map<String, Object> parameters) {
        // A TreeMap keeps the keys sorted, so the encoded map always has the same key order.
        Map<String, Object> body = new TreeMap<String, Object>();
        if (parameters != null) {
            body.putAll(parameters);
        }
        // Put after the parameters, so these two entries override any parameter named device or
        // bundle.
        body.put("device", deviceInfo);
        body.put("bundle", appInfo);
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "application/x-msgpack");
        return ServerRequest.create(url, headers, new ParameterEncoder().encode(body));
    }
}
