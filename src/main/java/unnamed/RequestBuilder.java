/*
 * Builds a ServerRequest from device info, app info and parameters, and decodes a reply entity
 * into a map.
 */
package unnamed;

import com.testflightapp.lib.core.networking.encoding.DecoderFormatException;

import java.util.Map;

import org.apache.http.HttpEntity;

public interface RequestBuilder {
    Map<String, Object> parseResponse(HttpEntity entity) throws DecoderFormatException;

    ServerRequest createRequest(Map<String, Object> deviceInfo, Map<String, Object> appInfo, Map<String, Object> parameters);
}
