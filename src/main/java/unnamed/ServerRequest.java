/*
 * Builds one POST to a configured host and sends it through a single shared Apache HttpClient. The
 * constructor strips any http or https scheme from the trimmed host, so execute can choose the
 * scheme: https in the PRODUCTION environment, http otherwise. Headers and body are optional.
 */
package unnamed;

import com.testflightapp.lib.core.networking.NetworkEnvironment;

import java.io.IOException;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public final class ServerRequest {
    private final String host;
    private final Map<String, String> headers;
    private final HttpEntity entity;

    private ServerRequest(String host, Map<String,String> headers, HttpEntity entity) {
        host = host.trim();
        if (host.startsWith("http://")) {
            host = host.substring(7); //remove http://
        } else if (host.startsWith("https://")) {
            host = host.substring(8); //remove https://
        }
        this.host = host;
        this.headers = headers;
        this.entity = entity;
    }

    public static ServerRequest create(String host, Map<String,String> headers, HttpEntity entity) {
        if (host == null) {
            throw new NullPointerException("host parameter can not be null");
        }
        return new ServerRequest(host, headers, entity);
    }


    private void addHeaders(HttpRequestBase base) {
        if (headers != null) {
            for (Object key : headers.keySet().toArray()) {
                base.addHeader((String) key, headers.get(key));
            }
        }
    }

    /**
     * Synchronized so concurrent first calls create one client; it keeps 10 000 ms connect and
     * read timeouts for every later request.
     */
    private static synchronized HttpClient getClient() {
        if (httpClient != null) {
            return httpClient;
        } else {
            BasicHttpParams params = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(params, 10000);
            HttpConnectionParams.setSoTimeout(params, 10000);
            DefaultHttpClient localHttpClient = new DefaultHttpClient(params);
            httpClient = localHttpClient;
            return localHttpClient;
        }
    }

    public final HttpResponse execute() throws IOException {
        HttpPost httpPost;
        String domain;
        if (TestFlight.environment == NetworkEnvironment.PRODUCTION) {
            domain = "https://" + host;
        } else {
            domain = "http://" + host;
        }
        httpPost = new HttpPost(domain);

        if (entity != null) {
            httpPost.setEntity(entity);
        }

        // When the host string gives the URI no host part, the request fails here as IOException
        // before reaching the client.
        if (httpPost.getURI().getHost() == null) {
            throw new IOException("Could not resolve " + host);
        }

        addHeaders(httpPost);
        return getClient().execute(httpPost);
    }

    private static DefaultHttpClient httpClient = null;


}
