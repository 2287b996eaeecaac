/*
 * Wraps the app's server calls in one singleton. Most calls read the device version and id from
 * the device preferences, push them into the UrlManager singleton, ask it for the URL, and fetch
 * that URL through one shared RestTemplate that maps the XML reply to a bean. requestPin must
 * succeed before the pin-based calls (backup interval, sync, backup list, upload and download,
 * private maps, map check), because it is what stores the pin in UrlManager. It is also the only
 * place that stores the Facebook id used by attachFacebook and createFacebookAccount. syncMap and
 * checkMap fall back to a raw HttpClient fetch when the reply is not a readable Result, and
 * syncMap keeps that fetch's outcome in fields read through isTimeout and getPrivateCsv.
 */
package com.valtetro.androidspeed.restapi;

import com.valtetro.androidspeed.bean.BackupList;
import com.valtetro.androidspeed.bean.Message;
import com.valtetro.androidspeed.bean.MotdXml;
import com.valtetro.androidspeed.bean.PinXml;
import com.valtetro.androidspeed.bean.PrivateMapList;
import com.valtetro.androidspeed.bean.Properties;
import com.valtetro.androidspeed.bean.Result;
import com.valtetro.androidspeed.bean.UploadBackupXml;
import com.valtetro.androidspeed.contexts.ApplicationContext;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.springframework.http.HttpHeaders;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.xml.SimpleXmlHttpMessageConverter;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

import unnamed.MessageHolder;
import unnamed.PreferenceStore;
import unnamed.TestFlight;

public enum ServerMethods
{
    INSTANCE;
    
    /**
     * Built with UrlManager's factory, so these calls get a 2000 ms read timeout and a 3000 ms
     * connect timeout. As an enum constant, this template and every field below are shared by all
     * callers.
     */
    private final RestTemplate restTemplate = new RestTemplate(UrlManager.INSTANCE.createRequestFactory());
    /**
     * The last Result parsed by any call, overwritten each time.
     */
    private Result result;
    /**
     * Body stream kept by the last syncMap fallback, handed out by getPrivateCsv.
     */
    private InputStream privateCsv;
    /**
     * Reset at the start of each fetchStream and set to true only when it catches a
     * ClientProtocolException.
     */
    private boolean timeout = false;
    /**
     * With Facebook code "100" this holds messages but no pin, and UrlManager keeps whatever pin
     * it had before.
     */
    private PinXml pinxml;
    /**
     * Read once, when the enum constant is created, and used by every call except
     * getMessageOfDay's stored-id lookup.
     */
    private final PreferenceStore devicePref = ApplicationContext.INSTANCE.getDevicePreferences();
    
    /**
     * Contacts the server to get the pin. Needs version number and deviceId to form URL
     * @return PinXml object with the pin and the server answer
     */
    public final PinXml requestPin()
    {
        // Integer.parseInt throws NumberFormatException when the stored version is null or not a
        // number, so the request is never sent. The same holds for every call below except
        // getMessageOfDay.
        int currentVersion = Integer.parseInt(devicePref.getString("DeviceVersion"));
        String currDeviceId = devicePref.getString("DeviceId");
        String currFacebookId = devicePref.getString("FacebookId");
        UrlManager.INSTANCE.setVersion(currentVersion);
        UrlManager.INSTANCE.setDeviceId(currDeviceId);
        UrlManager.INSTANCE.setFacebookId(currFacebookId);
        restTemplate.getMessageConverters().add(new SimpleXmlHttpMessageConverter());
        // The Facebook route is taken only for API version 3 or higher and only when a Facebook id
        // is stored; otherwise the plain pin URL is used.
        if (currentVersion > 2 && currFacebookId != null)
        {
            // A probe read as a plain Result. Only the code of its first message decides which
            // branch follows.
            Result probe = restTemplate.getForObject(UrlManager.INSTANCE.pinFacebookUrl(), Result.class);
            TestFlight.addLogLine("Facebook pinxml request result is: " + probe.getMessages().get(0));
            if ("100".equals(probe.getMessages().get(0).getCode()))
            {
                pinxml = new PinXml();
                pinxml.setMessages(probe.getMessages());
            }
            else if ("0".equals(probe.getMessages().get(0).getCode()))
            {
                // With code "0" the same URL is requested a second time, now read as PinXml.
                pinxml = restTemplate.getForObject(UrlManager.INSTANCE.pinFacebookUrl(), PinXml.class);
                UrlManager.INSTANCE.setPinCode(pinxml.getPin().getValue());
            }
            else
            {
                // Any other code is a failed request, not a reply to keep an earlier pin for.
                throw new RestClientException("Facebook pin request failed: " + probe.getMessages().get(0));
            }
        }
        else
        {
            // pinUrl picks the checksum form from the version that was set just above.
            pinxml = restTemplate.getForObject(UrlManager.INSTANCE.pinUrl(), PinXml.class);
            TestFlight.addLogLine("Standard pinxml request result is: " + pinxml.getMessages().get(0));
            // The stored pin is what the pin-based URL builders put in their paths.
            UrlManager.INSTANCE.setPinCode(pinxml.getPin().getValue());
        }
        return pinxml;
    }
    
    /**
     * Asks the server to attach the stored Facebook id to this device and returns the first
     * message of the reply. The Facebook id is set only by requestPin, so this uses the id from
     * the last pin request. An empty message list throws IndexOutOfBoundsException.
     */
    public final Message attachFacebook()
    {
        int currentVersion = Integer.parseInt(devicePref.getString("DeviceVersion"));
        String currDeviceId = devicePref.getString("DeviceId");
        UrlManager.INSTANCE.setVersion(currentVersion);
        UrlManager.INSTANCE.setDeviceId(currDeviceId);
        restTemplate.getMessageConverters().add(new SimpleXmlHttpMessageConverter());
        result = restTemplate.getForObject(UrlManager.INSTANCE.attachUrl(), Result.class);
        return result.getMessages().get(0);
    }
    
    /**
     * Asks the server to create a Facebook-linked account and returns the first reply message.
     * Like attachFacebook, it uses the device id set here and the Facebook id left by requestPin.
     */
    public final Message createFacebookAccount()
    {
        int currentVersion = Integer.parseInt(devicePref.getString("DeviceVersion"));
        String currDeviceId = devicePref.getString("DeviceId");
        UrlManager.INSTANCE.setVersion(currentVersion);
        UrlManager.INSTANCE.setDeviceId(currDeviceId);
        restTemplate.getMessageConverters().add(new SimpleXmlHttpMessageConverter());
        result = restTemplate.getForObject(UrlManager.INSTANCE.newFacebookUrl(), Result.class);
        return result.getMessages().get(0);
    }
    
    /**
     * Reads the backup interval setting from the server and needs the pin from requestPin. For a
     * "get" command dsettingsUrl drops the value argument, so "MySmartPhone" never reaches the URL
     * or the checksum.
     */
    public final Message getBackupInterval()
    {
        int currentVersion = Integer.parseInt(devicePref.getString("DeviceVersion"));
        String currDeviceId = devicePref.getString("DeviceId");
        UrlManager.INSTANCE.setVersion(currentVersion);
        UrlManager.INSTANCE.setDeviceId(currDeviceId);
        restTemplate.getMessageConverters().add(new SimpleXmlHttpMessageConverter());
        result = restTemplate.getForObject(UrlManager.INSTANCE.dsettingsUrl("get", "backupTimeIntervalInMinutes", "MySmartPhone"), Result.class);
        return result.getMessages().get(0);
    }
    
    /**
     * Asks the server for a map to sync and returns a Message that reports the outcome. It also
     * replaces privateCsv, which getPrivateCsv then returns to the caller.
     */
    public final Message syncMap()
    {
        int currentVersion = Integer.parseInt(devicePref.getString("DeviceVersion"));
        String currDeviceId = devicePref.getString("DeviceId");
        UrlManager.INSTANCE.setVersion(currentVersion);
        UrlManager.INSTANCE.setDeviceId(currDeviceId);
        restTemplate.getMessageConverters().add(new SimpleXmlHttpMessageConverter());
        Message message;
        try
        {
            result = restTemplate.getForObject(UrlManager.INSTANCE.syncUrl(), Result.class);
            message = result.getMessages().get(0);
            // No map: drop the stream of an earlier sync so it is not imported again.
            privateCsv = null;
        }
        catch (RestClientException rce)
        {
            // When the reply cannot be read as an XML Result, the same sync URL is fetched raw and
            // its body is kept as the private CSV.
            InputStream is = fetchStream(UrlManager.INSTANCE.syncUrl());
            // The outcome of the raw fetch picks the text. A timeout gives "Server communication
            // problem". A stream with no timeout gives "Succes". A null stream with no timeout
            // gives "No map to sync".
            message = new Message();
            if (is == null)
            {
                message.setDescription("No map to sync");
            }
            // A timeout replaces the description set just above.
            if (timeout)
            {
                message.setDescription("Server communication problem");
            }
            else if (is != null)
            {
                message.setDescription("Succes");
            }
            // This is null after a timeout or a failed read, so getPrivateCsv then returns null as
            // well.
            privateCsv = is;
        }
        return message;
    }
    
    /**
     * Needs no pin or device id in the URL, only the version.
     */
    public final Properties getProperties()
    {
        int currentVersion = Integer.parseInt(devicePref.getString("DeviceVersion"));
        String currDeviceId = devicePref.getString("DeviceId");
        UrlManager.INSTANCE.setVersion(currentVersion);
        UrlManager.INSTANCE.setDeviceId(currDeviceId);
        restTemplate.getMessageConverters().add(new SimpleXmlHttpMessageConverter());
        return restTemplate.getForObject(UrlManager.INSTANCE.propertiesUrl(), Properties.class);
    }
    
    /**
     * Uploads the backup XML from PhoneDataController as a multipart form post. The URL carries
     * only the checksum of the content, and the content itself travels in the body.
     */
    public final Message uploadMap()
    {
        int currentVersion = Integer.parseInt(devicePref.getString("DeviceVersion"));
        String currDeviceId = devicePref.getString("DeviceId");
        UrlManager.INSTANCE.setVersion(currentVersion);
        UrlManager.INSTANCE.setDeviceId(currDeviceId);
        String content = PhoneDataController.INSTANCE.getBackupXml();
        String boundary = "----qweqweqw---";
        // Each multipart delimiter is "--" followed by the boundary, so "----qweqweqw---" becomes
        // "------qweqweqw---". The closing delimiter adds "--" at the end. The content sits
        // between the blank line after the part headers and the final CRLF, and its text is not
        // escaped.
        String boundaryMessage = "------qweqweqw---\r\nContent-Disposition: form-data; name=\"our_file\";filename=\"almaalma\"\r\n\r\n" + content + "\r\n" + "------qweqweqw-----\r\n";
        HttpHeaders headers = new HttpHeaders();
        headers.add("Content-Type", "multipart/form-data;boundary=" + boundary);
        org.springframework.http.HttpEntity<String> multipartBody = new org.springframework.http.HttpEntity<String>(boundaryMessage, headers);
        // Lets the template write the hand-built String body as it is.
        restTemplate.getMessageConverters().add(new StringHttpMessageConverter());
        result = restTemplate.postForObject(UrlManager.INSTANCE.uploadBackupUrl(content), multipartBody, Result.class);
        return result.getMessages().get(0);
    }
    
    /**
     * Sends a track request to a URL that carries no pin, so it can run before requestPin.
     */
    public final Message sendTrack()
    {
        int currentVersion = Integer.parseInt(devicePref.getString("DeviceVersion"));
        String currDeviceId = devicePref.getString("DeviceId");
        UrlManager.INSTANCE.setVersion(currentVersion);
        UrlManager.INSTANCE.setDeviceId(currDeviceId);
        restTemplate.getMessageConverters().add(new SimpleXmlHttpMessageConverter());
        result = restTemplate.getForObject(UrlManager.INSTANCE.trackUrl(), Result.class);
        return result.getMessages().get(0);
    }
    
    /**
     * Lists the backups stored for the current pin.
     */
    public final BackupList getBackupList()
    {
        int currentVersion = Integer.parseInt(devicePref.getString("DeviceVersion"));
        String currDeviceId = devicePref.getString("DeviceId");
        UrlManager.INSTANCE.setVersion(currentVersion);
        UrlManager.INSTANCE.setDeviceId(currDeviceId);
        restTemplate.getMessageConverters().add(new SimpleXmlHttpMessageConverter());
        return restTemplate.getForObject(UrlManager.INSTANCE.backupListUrl(), BackupList.class);
    }
    
    /**
     * Downloads the backup whose id PhoneDataController currently holds, under the current pin.
     */
    public final UploadBackupXml getUploadBackup()
    {
        int currentVersion = Integer.parseInt(devicePref.getString("DeviceVersion"));
        String currDeviceId = devicePref.getString("DeviceId");
        UrlManager.INSTANCE.setVersion(currentVersion);
        UrlManager.INSTANCE.setDeviceId(currDeviceId);
        String backupId = PhoneDataController.INSTANCE.getBackupId();
        restTemplate.getMessageConverters().add(new SimpleXmlHttpMessageConverter());
        return restTemplate.getForObject(UrlManager.INSTANCE.downloadBackupUrl(backupId), UploadBackupXml.class);
    }
    
    /**
     * Posts a log upload. The request has no body, and content is used only for the checksum that
     * uploadLogUrl puts in the URL.
     */
    public final Message uploadLog()
    {
        int currentVersion = Integer.parseInt(devicePref.getString("DeviceVersion"));
        String currDeviceId = devicePref.getString("DeviceId");
        UrlManager.INSTANCE.setVersion(currentVersion);
        UrlManager.INSTANCE.setDeviceId(currDeviceId);
        String content = PhoneDataController.buildUploadLogXml();
        restTemplate.getMessageConverters().add(new SimpleXmlHttpMessageConverter());
        result = restTemplate.postForObject(UrlManager.INSTANCE.uploadLogUrl(content), null, Result.class);
        return result.getMessages().get(0);
    }
    
    /**
     * Lists the private maps stored for the current pin.
     */
    public final PrivateMapList getPrivateMapList()
    {
        int currentVersion = Integer.parseInt(devicePref.getString("DeviceVersion"));
        String currDeviceId = devicePref.getString("DeviceId");
        UrlManager.INSTANCE.setVersion(currentVersion);
        UrlManager.INSTANCE.setDeviceId(currDeviceId);
        restTemplate.getMessageConverters().add(new SimpleXmlHttpMessageConverter());
        return restTemplate.getForObject(UrlManager.INSTANCE.privateUrl(), PrivateMapList.class);
    }
    
    public final Message checkMap()
    {
        int currentVersion = Integer.parseInt(devicePref.getString("DeviceVersion"));
        String currDeviceId = devicePref.getString("DeviceId");
        UrlManager.INSTANCE.setVersion(currentVersion);
        UrlManager.INSTANCE.setDeviceId(currDeviceId);
        Message message;
        try
        {
            // The probe asks for map type "1". If it cannot be read as a Result, type "256" is
            // fetched raw. Success then depends only on getting a non-null stream, and that stream
            // is closed unread.
            result = restTemplate.getForObject(UrlManager.INSTANCE.mapUrl("1"), Result.class);
            message = result.getMessages().get(0);
        }
        catch (RestClientException rce)
        {
            InputStream is = fetchStream(UrlManager.INSTANCE.mapUrl("256"));
            message = new Message();
            if (is != null)
            {
                message.setDescription("Succes");
                try
                {
                    is.close();
                }
                catch (IOException ioe)
                {
                    
                }
            }
            else
            {
                // Unlike syncMap, a timeout also lands here as "No map", although isTimeout still
                // reports it.
                message.setDescription("No map");
            }
        }
        return message;
    }
    
    public final Message getMessageOfDay()
    {
        Message message;
        MotdXml motd;
        String currentId;
        String storedId;
        String tempString = devicePref.getString("DeviceVersion");
        // Unlike the other calls, a missing or empty stored version falls back to API version 4
        // here. No device id is set, because the motd URL does not use it.
        int currentVersion = (tempString != null && !tempString.equals("")) ? Integer.parseInt(tempString) : 4;
        UrlManager.INSTANCE.setVersion(currentVersion);
        restTemplate.getMessageConverters().add(new SimpleXmlHttpMessageConverter());
        // The outcome is stored in the MessageHolder singleton rather than only returned.
        MessageHolder holder = MessageHolder.getInstance();
        try
        {
            motd = restTemplate.getForObject(UrlManager.INSTANCE.motdUrl("EN"), MotdXml.class);
            currentId = motd.getMotd().getId();
            tempString = ApplicationContext.INSTANCE.getDevicePreferences().getString("MessageOfDay");
            storedId = (tempString == null) ? "" : tempString;
            // The message counts as not accepted whenever the server's id differs from the stored
            // "MessageOfDay" preference. When nothing is stored the comparison is against "", so a
            // first run gives false. For example, stored "12" against served "13" gives false.
            if (!currentId.equals(storedId))
            {
                holder.accepted = false;
            }
            else
            {
                holder.accepted = true;
            }
            // The holder always takes the server's current id, whether or not it matched.
            holder.setMessageOfDay(motd.getMotd().getId());
            holder.subtitle = motd.getMotd().getMessage();
            message = motd.getMessages().get(0);
        }
        catch (NullPointerException npe)
        {
            // Any null along the chain (no motd element, no id, no message list) ends here. The
            // holder gets "-1" and the caller gets null. A RestClientException is not caught and
            // reaches the caller.
            MessageHolder.getInstance().setMessageOfDay("-1");
            message = null;
        }
        return message;
    }
    
    /**
     * Fetches a URL with a new DefaultHttpClient and returns the body stream, or null on failure.
     * This client does not use the timeouts from createRequestFactory.
     */
    private InputStream fetchStream(String url)
    {
        InputStream is = null;
        timeout = false;
        HttpClient client = new DefaultHttpClient();
        final BasicHttpContext localContext = new BasicHttpContext();
        HttpGet httpGet = new HttpGet(url);
        try
        {
            // The status code is not examined, so the body is returned for any response that has
            // one.
            HttpEntity entity = client.execute(httpGet, localContext).getEntity();
            is = readEntity(entity);
        }
        catch (ClientProtocolException cpe)
        {
            // Other IOExceptions leave timeout false and return null, which callers read as "no
            // map" rather than a communication problem.
            timeout = true;
        }
        catch (IOException ioe)
        {
            
        }
        return is;
    }
    
    /**
     * Returns the entity's content stream, or null when reading it throws IllegalStateException or
     * IOException.
     */
    private static InputStream readEntity(HttpEntity entity)
    {
        InputStream is = null;
        try
        {
            is = entity.getContent();
        }
        catch (IllegalStateException ise)
        {
            
        }
        catch (IOException ioe)
        {
            
        }
        return is;
    }
    
    /**
     * Returns the stream from the last syncMap. It is null when that sync parsed as a Result or
     * its fetch failed.
     */
    public final InputStream getPrivateCsv()
    {
        return privateCsv;
    }
    
    /**
     * Reflects only the most recent fetchStream call.
     */
    public final boolean isTimeout()
    {
        return timeout;
    }
}
