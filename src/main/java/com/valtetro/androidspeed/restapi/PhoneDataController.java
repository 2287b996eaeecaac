/*
 * Singleton that holds the phone's server session state and builds request payloads. The state is
 * the current pin and when it was fetched, plus the backup list or uploaded backup that
 * ServerCommunication stores from its worker thread. updatePin runs a ServerCommunication request
 * with code 1 and blocks until it answers; isPinValid then accepts that pin for about half a day.
 * The two XML builders are static and keep no state: they fill bean objects, serialize them with
 * Simple XML's Persister and return whatever text was written.
 */
package com.valtetro.androidspeed.restapi;

import android.util.Log;

import com.valtetro.androidspeed.bean.BackupList;
import com.valtetro.androidspeed.bean.Command;
import com.valtetro.androidspeed.bean.Commands;
import com.valtetro.androidspeed.bean.Database;
import com.valtetro.androidspeed.bean.Databases;
import com.valtetro.androidspeed.bean.EnvironmentInfo;
import com.valtetro.androidspeed.bean.Location;
import com.valtetro.androidspeed.bean.LogEntries;
import com.valtetro.androidspeed.bean.LogEntry;
import com.valtetro.androidspeed.bean.POIAdded;
import com.valtetro.androidspeed.bean.POIDeleted;
import com.valtetro.androidspeed.bean.PlatformInfo;
import com.valtetro.androidspeed.bean.ProductInfo;
import com.valtetro.androidspeed.bean.SkipPoint;
import com.valtetro.androidspeed.bean.StaticInfo;
import com.valtetro.androidspeed.bean.UploadBackup;
import com.valtetro.androidspeed.bean.UploadBackupXml;
import com.valtetro.androidspeed.bean.UploadLog;
import com.valtetro.androidspeed.bean.View;
import com.valtetro.androidspeed.bean.Views;
import com.valtetro.androidspeed.contexts.ApplicationContext;

import java.io.StringWriter;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;


public enum PhoneDataController
{
  INSTANCE;

  private static final String TAG = PhoneDataController.class.getName();
  /**
   * The int product is 86,400,000, which fits in an int. It is widened to double so that
   * isPinValid divides into fractional days instead of whole ones.
   */
  private static final double MILLISECONDS_PER_DAY = 24 * 60 * 60 * 1000;
  /**
   * "0" means no pin. pinDate is written only by updatePin, and isPinValid reads it only when pin
   * is not "0".
   */
  private String pin;
  private Date pinDate;
  private BackupList downloadedBackups;
  private UploadBackupXml uploadedBackup;
  private String backupId;
  private String backupXml;

  /**
   * Constructor.
   */
  PhoneDataController()
  {
    // Starting at "0" keeps isPinValid from reading pinDate before updatePin has set it.
    this.pin = "0";
  }

  /**
   * Gets MILLISECONDS_PER_DAY.
   * @return      milliseconds in one day
   */
  public static double getMillisecondsPerDay()
  {
    return MILLISECONDS_PER_DAY;
  }

  /**
   * Creates the MD5 digest of a string as lowercase hex.
   * @param stringtoJoin        string to hash
   * @return                    hex md5 string, empty if MD5 is unavailable
   */
  private static String md5(final String stringtoJoin)
  {
    String md5 = "";

    try
    {
      final MessageDigest digest = MessageDigest.getInstance("MD5");

      // getBytes uses the platform default charset, so for non-ASCII input the hash depends on
      // that charset.
      digest.update(stringtoJoin.getBytes());

      final byte[] messageDigest = digest.digest();

      final StringBuilder hexString = new StringBuilder(36);

      for (final byte element : messageDigest)
      {
        // 0xFF & element turns the signed byte into 0–255. toHexString drops leading zeros, so
        // 0x0A gives "a" and is padded to "0a", while -1 gives "ff". The 16 digest bytes give 32
        // hex characters.
        final StringBuilder hexByte = new StringBuilder(Integer.toHexString(0xFF & element));

        while (hexByte.length() < 2)
        {
          hexByte.insert(0, "0");
        }

        hexString.append(hexByte);
      }

      md5 = hexString.toString();
    }
    catch (final NoSuchAlgorithmException e)
    {
      // Callers get an empty string instead of an exception.
      md5 = "";
    }

    return md5;
  }

  public static String hashWithSalt(final String concatenated)
  {
    // Appends the value of the "secretsalt" property to the input, then hashes the joined string.
    return PhoneDataController.md5(concatenated + ApplicationContext.INSTANCE.getProp().getProperty("secretsalt"));
  }

  /**
   * Build XML for POI upload
   * @param pointList
   * @param type
   * @return xml
   */
  public static String buildPoiUploadXml(final List<SkipPoint> pointList, final String type)
  {
    List<POIAdded> pois = new ArrayList<POIAdded>();
    POIAdded poiAdded;
    List<POIDeleted> poiDel = new ArrayList<POIDeleted>();
    POIDeleted poiToDel;
    String poiType;

    SimpleDateFormat format;
    Calendar cal;

    for (final SkipPoint p : pointList)
    {
      // Type ids 2, 3 and 4 map to named types. Any other id, including 0 and 1, is sent as
      // "unknown".
      switch (p.getTypeId()) {
        case 2:
        {
          poiType = "redlight";
          break;
        }
        case 3:
        {
          poiType = "mobile";
          break;
        }
        case 4:
        {
          poiType = "section";
          break;
        }
        default:
        {
          poiType = "unknown";
          break;
        }
      }

      // Only the value 1 marks a point as deleted. Every other value, such as 0 or 2, puts the
      // point in the added list.
      if (p.getRemoved() == 1)
      {
        poiToDel = new POIDeleted();

        // The angle and timestamp are fixed for each branch. Only the position, name, speed and
        // type are taken from the point.
        poiToDel.setAngle("270.0");
        poiToDel.setLat(Double.toString(p.getLatitude()));
        poiToDel.setLon(Double.toString(p.getLongitude()));
        poiToDel.setName(p.getName());
        poiToDel.setSpeed(Double.toString(p.getSpeed()));
        poiToDel.setTimestamp("2011-11-14 10:51:02");
        poiToDel.setType(poiType);

        poiDel.add(poiToDel);
      }
      else
      {
        poiAdded = new POIAdded();

        poiAdded.setAngle("0.0");
        poiAdded.setLat(Double.toString(p.getLatitude()));
        poiAdded.setLon(Double.toString(p.getLongitude()));
        poiAdded.setName(p.getName());
        poiAdded.setType(poiType);
        poiAdded.setSpeed(Double.toString(p.getSpeed()));
        poiAdded.setTimestamp("2012-11-05 14:13:57");

        pois.add(poiAdded);
      }
    }

    UploadBackup upload = new UploadBackup();

    cal = Calendar.getInstance();

    // The upload timestamp is the current local time. Locale.US keeps its digits ASCII on every
    // device locale.
    format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    upload.setTimestamp(format.format(cal.getTime()));
    upload.setType(type);
    upload.setPoiAdded(pois);
    upload.setPoiDeleted(poiDel);

    Serializer pSerializer = new Persister();

    StringWriter sw = new StringWriter();

    // An empty pointList still serializes, with both lists empty.
    try
    {
      pSerializer.write(upload, sw);
    }
    catch (Exception e)
    {
      // Do Nothing
    }

    // A serialization failure is ignored, so the returned text may be empty or cut off.
    return sw.toString();
  }

  /**
   * Build xml for log upload.
   */
  public static String buildUploadLogXml()
  {
    LogEntry log = null;
    LogEntries logEntries;
    ProductInfo product;
    PlatformInfo platform;
    EnvironmentInfo environment;
    StaticInfo staticInfo;
    Commands commands;
    Command cmd;
    List<Command> cmds;
    View firstView;
    List<View> views;
    Views viewsContainer;
    List<Database> databases;
    Database database;
    Databases databasesContainer;
    Location loc;

    // Every value in this log is a literal set in this method. None is read from the device or
    // from recorded usage.
    product = new ProductInfo();
    product.setId("androidSpeed");
    product.setVariant("FREE");
    product.setVersion("0.1");

    platform = new PlatformInfo();
    platform.setId("Android");
    platform.setDevice("LG P500");
    platform.setVersion("2.3.3");

    environment = new EnvironmentInfo();
    environment.setPlatformInfo(platform);
    environment.setProductInfo(product);

    staticInfo = new StaticInfo();
    staticInfo.setEnvironmentInfo(environment);

    cmds = new ArrayList<Command>();

    cmd = new Command();
    cmd.setId("MenuButtonPressed");
    cmd.setCount("15");

    cmds.add(cmd);

    cmd = new Command();
    cmd.setId("SettingUnitSystemChanged");
    cmd.setCount("30");

    cmds.add(cmd);

    commands = new Commands();
    commands.setCommands(cmds);

    views = new ArrayList<View>();
    firstView = new View();
    firstView.setId("mapScreen");
    firstView.setUsedtime("230");
    views.add(firstView);

    viewsContainer = new Views();
    viewsContainer.setViews(views);

    databases = new ArrayList<Database>();

    database = new Database();
    database.setVersion("2.10");
    database.setName("base");
    database.setUsedTime("200");

    databases.add(database);

    databasesContainer = new Databases();
    databasesContainer.setDatabases(databases);

    loc = new Location();
    loc.setLat("3.4523");
    loc.setLon("43.33");

    List<LogEntry> logEntryList = new ArrayList<LogEntry>();
    log = new LogEntry();
    log.setDayOffset("1");
    log.setCommands(commands);

    logEntryList.add(log);

    log = new LogEntry();
    log.setDayOffset("2");
    // Both entries share the same Commands instance, so each one serializes the same two commands.
    // Only the second entry adds the database, a runtime of 840 and the location.
    log.setCommands(commands);
    log.setDatabases(databasesContainer);
    log.setRuntime(840);
    log.setLocation(loc);

    logEntryList.add(log);

    logEntries = new LogEntries();
    logEntries.setLogEntries(logEntryList);

    UploadLog uploadLog = new UploadLog();
    uploadLog.setLogentries(logEntries);
    uploadLog.setStaticInfo(staticInfo);

    Serializer pSerializer = new Persister();

    StringWriter sw = new StringWriter();

    try
    {
      pSerializer.write(uploadLog, sw);
    }
    catch (Exception e)
    {
      // A failure is only logged at verbose level, so the returned text may be empty or cut off.
      Log.v(TAG, "createUploadBackupXml", e);
    }

    return sw.toString();
  }

  /**
   * Update the pin by requesting it from the server and waiting for the result.
   */
  public final void updatePin()
  {
    String result = "";

    try
    {
      final ServerCommunication task = new ServerCommunication();

      task.execute(1);

      // get() blocks the calling thread until the request's doInBackground returns, then yields
      // its string.
      result = task.get();
    }
    catch (final Exception e)
    {
      Log.e(TAG, "Set Actual pin exception: " + e.getMessage());
      // Whatever ends up in result is stored as the pin, including null or the code "100". Only
      // "0" counts as no pin, so a failed request stores "0".
      result = "0";
    }

    this.pin = result;
    // The date is set on both success and failure, so isPinValid measures age from the last
    // attempt.
    this.pinDate = Calendar.getInstance().getTime();
  }

  /**
   * Check the pin.
   * @return true if it is valid
   */
  public final boolean isPinValid()
  {
    boolean pinValid;

    if ("0".equals(this.pin))
    {
      pinValid = false;
    }
    else
    {
      Date today;
      long diff;
      long diffDays;

      today = Calendar.getInstance().getTime();
      diff = today.getTime() - this.pinDate.getTime();
      // Dividing by the double gives fractional days, and rounding sends anything under half a day
      // to 0. For example, 11 hours is 39,600,000 / 86,400,000 ≈ 0.458, which rounds to 0, so the
      // pin is valid; 13 hours ≈ 0.542 rounds to 1, so it is not.
      diffDays = Math.round(diff / PhoneDataController.MILLISECONDS_PER_DAY);

      // A negative difference, when the clock is earlier than pinDate, also counts as valid.
      if (diffDays < 1) {
        pinValid = true;
      } else {
        pinValid = false;
      }

    }

    return pinValid;
  }

  /**
   * Getter downloadedBackups.
   * @return      the downloadedBackups
   */
  public final BackupList getDownloadedBackups()
  {
    return this.downloadedBackups;
  }

  /**
   * Setter downloadedBackups.
   * @param downloadedBackups the downloadedBackups to set
   */
  public final void setDownloadedBackups(final BackupList downloadedBackups)
  {
    // ServerCommunication stores this for code 7 from doInBackground, on a worker thread, before
    // it posts ListenerStartTask to the restore activity.
    this.downloadedBackups = downloadedBackups;
  }

  /**
   * Getter uploadedBackup.
   * @return      the uploadedBackup
   */
  public final UploadBackupXml getUploadedBackup()
  {
    return this.uploadedBackup;
  }

  /**
   * Setter uploadedBackup.
   * @param uploadedBackup the uploadedBackup to set
   */
  public final void setUploadedBackup(final UploadBackupXml uploadedBackup)
  {
    // ServerCommunication stores this for code 8 on its worker thread, before it posts
    // ListenerStopTask.
    this.uploadedBackup = uploadedBackup;
  }

  /**
   * Getter backupId.
   * @return      the backupId
   */
  public final String getBackupId()
  {
    return this.backupId;
  }

  /**
   * Setter backupId.
   * @param backupId the backupId to set
   */
  public final void setBackupId(final String backupId)
  {
    this.backupId = backupId;
  }

  /**
   * Getter backupXml.
   * @return      the backupXml
   */
  public final String getBackupXml()
  {
    return this.backupXml;
  }

  /**
   * Setter backupXml.
   * @param backupXml the backupXml to set
   */
  public final void setBackupXml(final String backupXml)
  {
    this.backupXml = backupXml;
  }

  /**
   * Getter pin.
   * @return      the pin
   */
  public final String getPin()
  {
    return this.pin;
  }
}
