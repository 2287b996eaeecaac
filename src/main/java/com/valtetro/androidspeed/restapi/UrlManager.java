/*
 * Builds the server's REST URLs from the "server" property of ApplicationContext, the prefix
 * "api/v" plus the version, and path segments taken from state that ServerMethods sets: version,
 * device id, pin and Facebook id. Most builders also compute a checksum with
 * PhoneDataController.hashWithSalt, append it as the last segment and store it in the checksum
 * field, which therefore holds only the latest one. Pin-based builders depend on setPinCode having
 * been called; until then Java string concatenation puts the literal "null" in the path. It also
 * creates the request factory behind ServerMethods' RestTemplate.
 */
package com.valtetro.androidspeed.restapi;

import android.util.Log;

import com.valtetro.androidspeed.contexts.ApplicationContext;

import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;

import unnamed.AbstractRowReader;

public enum UrlManager
{
    INSTANCE;

    private static final String logTag = UrlManager.class.getName();
    private int version;
    private String deviceId;
    /**
     * Set by ServerMethods after a pin reply and placed in every pin-based path.
     */
    private String pinCode;
    /**
     * Overwritten by each builder that hashes, so it reflects only the last URL built.
     */
    private String checksum;
    private String facebookId;
    private HttpComponentsClientHttpRequestFactory requestFactory;
    

    /**
     * Creates the modified URL String for pin requests
     * @return Modified String
     */
    public final String pinUrl()
    {
        String fullUrl;

        // From version 2 on, the URL ends with a checksum of the device id. Below that it ends at
        // "/secret". For example, version 3 with device "abc" gives server +
        // "api/v3/pin/abc/secret/" + hash of "abc".
        if (version >= 2)
        {
            checksum = PhoneDataController.INSTANCE.hashWithSalt(deviceId);
            fullUrl = ApplicationContext.INSTANCE.getProp().getProperty("server") + "api/v" + version + "/pin/" + deviceId + "/secret/" + checksum;
        }
        else
        {
            fullUrl = ApplicationContext.INSTANCE.getProp().getProperty("server") + "api/v" + version + "/pin/" + deviceId + "/secret";
        }
        Log.v(logTag, "pinrequest: " + fullUrl);
        return fullUrl;
    }
    
    public final String pinFacebookUrl()
    {
        // The hashed text is the device id followed directly by the Facebook id, with no
        // separator.
        checksum = PhoneDataController.INSTANCE.hashWithSalt(deviceId + facebookId);
        String fullUrl = ApplicationContext.INSTANCE.getProp().getProperty("server") + "api/v" + version + "/pin/" + deviceId + "/facebook/" + facebookId + "/" + checksum;
        Log.v(logTag, "pinrequestfacebook: " + fullUrl);
        return fullUrl;
    }
    
    public final String attachUrl()
    {
        // The word "attach" is appended to the hashed text as well as to the path.
        checksum = PhoneDataController.INSTANCE.hashWithSalt(deviceId + facebookId + "attach");
        return ApplicationContext.INSTANCE.getProp().getProperty("server") + "api/v" + version + "/pin/" + deviceId + "/facebook/" + facebookId + "/attach/" + checksum;
    }
    
    public final String newFacebookUrl()
    {
        // Same shape as attachUrl, with "new" in both the hashed text and the path.
        checksum = PhoneDataController.INSTANCE.hashWithSalt(deviceId + facebookId + "new");
        return ApplicationContext.INSTANCE.getProp().getProperty("server") + "api/v" + version + "/pin/" + deviceId + "/facebook/" + facebookId + "/new/" + checksum;
    }
    
    public final String dsettingsUrl(String command, String key, String value)
    {
        StringBuilder sb = new StringBuilder();
        sb.append(ApplicationContext.INSTANCE.getProp().getProperty("server"));
        sb.append("api/v");
        sb.append(version);
        sb.append("/pin/");
        sb.append(pinCode);
        sb.append("/dsettings/");
        // The hashed text starts with the pin and then follows the path arguments. Any command
        // other than "set" hashes the literal "NULL" in place of value and leaves value out of the
        // path. For example, pin "1234" with get backupTimeIntervalInMinutes hashes
        // "1234backupTimeIntervalInMinutesNULL". The command word itself never appears in the URL.
        StringBuilder hashedText = new StringBuilder(pinCode);
        if ("set".equals(command))
        {
            hashedText.append(key);
            hashedText.append(value);
            // For "set", the path gets key and value as separate segments. Pin "1234" with k=v
            // gives ".../pin/1234/dsettings/k/v/" + hash of "1234kv".
            sb.append(key);
            sb.append("/");
            sb.append(value);
            sb.append("/");
        }
        else
        {
            hashedText.append(key);
            hashedText.append("NULL");
            sb.append(key);
            sb.append("/");
        }
        checksum = PhoneDataController.INSTANCE.hashWithSalt(hashedText.toString());
        sb.append(checksum);
        return sb.toString();
    }
    
    public final String trackUrl()
    {
        double lat = 23.12477;
        double lon = 45.45452;
        // The hashed text is the two Double.toString results joined directly: "23.12477" and
        // "45.45452" give "23.1247745.45452".
        String coordinates = Double.toString(lat) + Double.toString(lon);
        checksum = PhoneDataController.INSTANCE.hashWithSalt(coordinates);
        return ApplicationContext.INSTANCE.getProp().getProperty("server") + "api/v" + version + "/track/" + lat + "/" + lon + "/" + checksum;
    }
    
    public final String uploadBackupUrl(String content)
    {
        StringBuilder sb = new StringBuilder();
        sb.append(ApplicationContext.INSTANCE.getProp().getProperty("server"));
        sb.append("api/v");
        sb.append(version);
        sb.append("/pin/");
        sb.append(pinCode);
        sb.append("/uploadbackup/");
        // The checksum covers the whole backup content, which is not part of the URL; uploadMap
        // sends it in the body.
        checksum = PhoneDataController.INSTANCE.hashWithSalt(content);
        sb.append(checksum);
        Log.v(logTag, "uploadbackup " + sb);
        return sb.toString();
    }
    
    public final String syncUrl()
    {
        String fullUrl = ApplicationContext.INSTANCE.getProp().getProperty("server") + "api/v" + version + "/pin/" + pinCode + "/sync";
        Log.v(logTag, "syncmapUrl " + fullUrl);
        return fullUrl;
    }
    
    public final String propertiesUrl()
    {
        return ApplicationContext.INSTANCE.getProp().getProperty("server") + "api/v" + version + "/properties";
    }
    
    public final String uploadLogUrl(String content)
    {
        // As with uploadBackupUrl, only the checksum of content goes into the URL.
        checksum = PhoneDataController.INSTANCE.hashWithSalt(content);
        return ApplicationContext.INSTANCE.getProp().getProperty("server") + "api/v" + version + "/uploadlog/" + checksum;
    }
    
    public final String backupListUrl()
    {
        return ApplicationContext.INSTANCE.getProp().getProperty("server") + "api/v" + version + "/pin/" + pinCode + "/backuplist";
    }
    
    public final String downloadBackupUrl(String backupId)
    {
        // The backup id is appended without a checksum.
        return ApplicationContext.INSTANCE.getProp().getProperty("server") + "api/v" + version + "/pin/" + pinCode + "/downloadbackup/" + backupId;
    }
    
    public final String privateUrl()
    {
        return ApplicationContext.INSTANCE.getProp().getProperty("server") + "api/v" + version + "/pin/" + pinCode + "/private";
    }
    
    public final String mapUrl(String type)
    {
        return ApplicationContext.INSTANCE.getProp().getProperty("server") + "api/v" + version + "/pin/" + pinCode + "/map/" + type;
    }
    
    public final String motdUrl(String language)
    {
        return ApplicationContext.INSTANCE.getProp().getProperty("server") + "api/v" + version + "/motd/" + language;
    }
    
    public final void setDeviceId(String deviceId)
    {
        this.deviceId = deviceId;
    }
    
    public final void setPinCode(String pinCode)
    {
        this.pinCode = pinCode;
    }
    
    public final void setVersion(int version)
    {
        this.version = version;
    }
    
    /**
     * Each call replaces the stored factory and returns a new one. Reads time out after 2000 ms,
     * and the underlying HttpClient's "http.connection.timeout" parameter sets a 3000 ms connect
     * timeout.
     */
    public final HttpComponentsClientHttpRequestFactory createRequestFactory()
    {
        requestFactory = new HttpComponentsClientHttpRequestFactory();
        requestFactory.setReadTimeout(2000);
        // connection timeout is set directly on the underlying client
        AbstractRowReader.isTrue(true, "Timeout must be a non-negative value");
        requestFactory.getHttpClient().getParams().setIntParameter("http.connection.timeout", 3000);
        return requestFactory;
    }
    
    public final void setFacebookId(String facebookId)
    {
        this.facebookId = facebookId;
    }
}
