/*
 * Singleton that syncs app settings with PreferenceStore once per process. If no UnitSystem key is
 * stored, it writes the current in-memory values from the context objects into the store.
 * Otherwise it reads each stored value back into those contexts and rebuilds the camera-type
 * filter map. ApplicationContext must already hold the device preferences, which the BackupManager
 * constructor sets. Most values are stored as strings and parsed back, while the camera filters
 * and simulator mode are stored as booleans.
 */
package unnamed;

import com.valtetro.androidspeed.contexts.ActivitiesContext;
import com.valtetro.androidspeed.contexts.ApplicationContext;
import com.valtetro.androidspeed.contexts.ListenersContext;
import com.valtetro.androidspeed.contexts.SettingsContext;
import com.valtetro.androidspeed.ui.newui.NewCameraFiltersActivity;

import java.util.HashMap;
import java.util.Map;

public final class DataInitializer
{
  public static DataInitializer instance;
  
  protected DataInitializer()
  {
    // A null store here, meaning device preferences were never set, fails on the next line with a
    // NullPointerException.
    PreferenceStore preferenceStore = ApplicationContext.INSTANCE.getDevicePreferences();
    // Only the presence of UnitSystem decides the branch. If it exists but another key is missing,
    // parseInt(null) throws NumberFormatException and a missing boolean throws
    // NullPointerException on booleanValue.
    if (preferenceStore.getString("UnitSystem") == null)
    {
      preferenceStore.setString("UnitSystem", ApplicationContext.INSTANCE.getUnitSystem());

      preferenceStore.setString("ProximityAreaRange", Integer.toString(ApplicationContext.INSTANCE.getArea()));

      preferenceStore.setString("WarningAreaRange", Integer.toString(SettingsContext.INSTANCE.getWarningAreaRange()));

      preferenceStore.setString("DeleteCamRange", Integer.toString(SettingsContext.INSTANCE.getDeleteCameraRange()));

      preferenceStore.setString("StartNewTrackAfter", Integer.toString(SettingsContext.INSTANCE.getStartNewTrackTime()));

      preferenceStore.setString("AddCamTimeout", Integer.toString(SettingsContext.INSTANCE.getAutoSaveSec()));

      preferenceStore.setString("WarningSound", Integer.toString(SettingsContext.INSTANCE.getSoundSettings()));

      // These flags are written as fixed defaults rather than taken from the settings objects.
      preferenceStore.setString("ProximitySounds", "true");

      preferenceStore.setString("StartSounds", "true");

      preferenceStore.setString("DefaultSpeedLimit", Integer.toString(SettingsContext.INSTANCE.getDefaultSpeed()));

      preferenceStore.setString("DisplayOptions", "true");

      preferenceStore.setString("RunInBack", "false");

      preferenceStore.setString("ConfirmDelete", "true");

      preferenceStore.setString("CoordinateSystem", "true");

      preferenceStore.setString("LimitTable", "true");

      // The filter flags go in as booleans, unlike the string settings above, and are read back
      // with getBoolean.
      preferenceStore.setBoolean("UnknownCameraFilter", Boolean.valueOf(ActivitiesContext.INSTANCE.getUnspecifiedChecked()));

      preferenceStore.setBoolean("MobileCamFilter", Boolean.valueOf(ActivitiesContext.INSTANCE.getMobileChecked()));

      preferenceStore.setBoolean("RedlightCamFilter", Boolean.valueOf(ActivitiesContext.INSTANCE.getRedlightChecked()));

      preferenceStore.setBoolean("SpeedCamFilter", Boolean.valueOf(ActivitiesContext.INSTANCE.getSpeedcamChecked()));

      preferenceStore.setBoolean("SectionCamFilter", Boolean.valueOf(ActivitiesContext.INSTANCE.getSectionChecked()));

      // A first run starts with an empty filter map, so no camera type is filtered out.
      NewCameraFiltersActivity.setFilters(new HashMap());

      preferenceStore.setString("LastLat", Double.toString(ListenersContext.INSTANCE.getCurrentLatitude()));

      preferenceStore.setString("LastLong", Double.toString(ListenersContext.INSTANCE.getCurrentLongitude()));

      preferenceStore.setString("UsedDb", FactoryCameraCache.getDatabaseName());

      preferenceStore.setBoolean("SimMode", Boolean.valueOf(ApplicationContext.INSTANCE.getSimulatorMode()));
    }
    else
    {
      String unit = preferenceStore.getString("UnitSystem");
      ApplicationContext.INSTANCE.setUnitSystem(unit);

      String area = preferenceStore.getString("ProximityAreaRange");
      ApplicationContext.INSTANCE.setArea(Integer.parseInt(area));

      String warningArea = preferenceStore.getString("WarningAreaRange");
      SettingsContext.INSTANCE.setWarningAreaRange(Integer.parseInt(warningArea));
      // The metric and imperial warning ranges both receive the same stored number.
      SettingsContext.INSTANCE.setWarningAreaImperialRange(Integer.parseInt(warningArea));

      String deleteRange = preferenceStore.getString("DeleteCamRange");
      SettingsContext.INSTANCE.setDeleteCameraRange(Integer.parseInt(deleteRange));

      String trackAfter = preferenceStore.getString("StartNewTrackAfter");
      SettingsContext.INSTANCE.setStartNewTrackTime(Integer.parseInt(trackAfter));

      String addCamTimeout = preferenceStore.getString("AddCamTimeout");
      SettingsContext.INSTANCE.setAutoSaveSec(Integer.parseInt(addCamTimeout));

      String warningSound = preferenceStore.getString("WarningSound");
      SettingsContext.INSTANCE.setSoundSettings(Integer.parseInt(warningSound));

      String proximity = preferenceStore.getString("ProximitySounds");
      // Only the exact string "true" enables a flag; any other stored text gives false.
      SettingsContext.INSTANCE.setProximitySound(("true".equals(proximity)));

      String startSound = preferenceStore.getString("StartSounds");
      SettingsContext.INSTANCE.setStartSound(("true".equals(startSound)));

      String defaultSpeedLimit = preferenceStore.getString("DefaultSpeedLimit");
      SettingsContext.INSTANCE.setDefaultSpeed(Integer.parseInt(defaultSpeedLimit));

      String displayOption = preferenceStore.getString("DisplayOptions");
      SettingsContext.INSTANCE.setAlwaysOnTop(("true".equals(displayOption)));

      String runInBack = preferenceStore.getString("RunInBack");
      SettingsContext.INSTANCE.setRunInBack(("true".equals(runInBack)));

      String confirmDelete = preferenceStore.getString("ConfirmDelete");
      SettingsContext.INSTANCE.setCameraConfirmationDelete(("true".equals(confirmDelete)));

      String coordSystem = preferenceStore.getString("CoordinateSystem");
      SettingsContext.INSTANCE.setSimpleCoordinateSystem(("true".equals(coordSystem)));

      String limitTable = preferenceStore.getString("LimitTable");
      SettingsContext.INSTANCE.setMetricTable(("true".equals(limitTable)));

      ActivitiesContext.INSTANCE.setUnspecifiedChecked(preferenceStore.getBoolean("UnknownCameraFilter").booleanValue());

      ActivitiesContext.INSTANCE.setMobileChecked(preferenceStore.getBoolean("MobileCamFilter").booleanValue());

      ActivitiesContext.INSTANCE.setSectionChecked(preferenceStore.getBoolean("SectionCamFilter").booleanValue());

      ActivitiesContext.INSTANCE.setSpeedcamChecked(preferenceStore.getBoolean("SpeedCamFilter").booleanValue());

      ActivitiesContext.INSTANCE.setRedlightChecked(preferenceStore.getBoolean("RedlightCamFilter").booleanValue());

      // One entry is added for each unchecked camera type, keyed by a type code from 0 to 4 with
      // the value "type"; with only mobile and section unchecked the map is {3="type", 4="type"}.
      Map filters = new HashMap();
      if (!ActivitiesContext.INSTANCE.getUnspecifiedChecked()) {
        filters.put(Integer.valueOf(0), "type");
      }
      if (!ActivitiesContext.INSTANCE.getSpeedcamChecked()) {
        filters.put(Integer.valueOf(1), "type");
      }
      if (!ActivitiesContext.INSTANCE.getRedlightChecked()) {
        filters.put(Integer.valueOf(2), "type");
      }
      if (!ActivitiesContext.INSTANCE.getMobileChecked()) {
        filters.put(Integer.valueOf(3), "type");
      }
      if (!ActivitiesContext.INSTANCE.getSectionChecked()) {
        filters.put(Integer.valueOf(4), "type");
      }
      NewCameraFiltersActivity.setFilters(filters);

      String lastLat = preferenceStore.getString("LastLat");
      // Values written with Double.toString parse back to the same double.
      ListenersContext.INSTANCE.setCurrentLatitude(Double.parseDouble(lastLat));

      String lastLong = preferenceStore.getString("LastLong");
      ListenersContext.INSTANCE.setCurrentLongitude(Double.parseDouble(lastLong));

      FactoryCameraCache.setDatabaseName(preferenceStore.getString("UsedDb"));

      ApplicationContext.INSTANCE.setSimulatorMode(preferenceStore.getBoolean("SimMode").booleanValue());
    }
  }
  
  public static DataInitializer getInstance()
  {
    // The constructor runs only on the first call; later calls return the cached instance without
    // reading the store again.
    if (instance == null) {
      instance = new DataInitializer();
    }
    return instance;
  }
}
