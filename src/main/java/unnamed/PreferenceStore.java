/*
 * Process-wide wrapper over one app-private SharedPreferences file. Each setter commits at once.
 * The getters tell a missing key apart from a stored one: getString and getBoolean return null,
 * and the numeric getters return -1. The file is opened with the context of the first getInstance
 * call.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferenceStore {
  
  private static PreferenceStore instance;
  private SharedPreferences prefs;
  
  private PreferenceStore(Context context) {
    this.prefs = context.getSharedPreferences("583-2fffd", Context.MODE_PRIVATE);
  }

  public final void setString(String key, String value) {
    SharedPreferences.Editor editor = this.prefs.edit();
    editor.putString(key, value);
    // commit writes synchronously, so the caller waits until the value is saved.
    editor.commit();
  }

  public final void setBoolean(String key, Boolean value) {
    SharedPreferences.Editor editor = this.prefs.edit();
    // putBoolean takes a primitive, so passing a null Boolean throws NullPointerException on
    // unboxing.
    editor.putBoolean(key, value);
    editor.commit();
  }

  public final void setFloat(String key, float value) {
    SharedPreferences.Editor editor = this.prefs.edit();
    editor.putFloat(key, value);
    editor.commit();
  }

  public final void setInt(String key, int value) {
    SharedPreferences.Editor editor = this.prefs.edit();
    editor.putInt(key, value);
    editor.commit();
  }

  public final void setLong(String key, long value) {
    SharedPreferences.Editor editor = this.prefs.edit();
    editor.putLong(key, value);
    editor.commit();
  }

  public final String getString(String key) {
    if (this.prefs.contains(key)) {
      return this.prefs.getString(key, "");
    }
    return null;
  }

  public final Boolean getBoolean(String key) {
    if (this.prefs.contains(key)) {
      return Boolean.valueOf(this.prefs.getBoolean(key, true));
    }
    return null;
  }

  public final float getFloat(String key) {
    if (this.prefs.contains(key)) {
      return this.prefs.getFloat(key, -1.0F);
    }
    return -1.0F;
  }

  public final int getInt(String key) {
    if (this.prefs.contains(key)) {
      return this.prefs.getInt(key, -1);
    }
    // A stored -1 cannot be told apart from a missing key.
    return -1;
  }

  public final long getLong(String key) {
    if (this.prefs.contains(key)) {
      return this.prefs.getLong(key, -1L);
    }
    return -1L;
  }
  
  public final void remove(String key) {
    SharedPreferences.Editor editor = this.prefs.edit();
    editor.remove(key);
    editor.commit();
  }

  private PreferenceStore() {
  }
  
  public static PreferenceStore getInstance(Context context) {
    // The first caller's context opens the file; later contexts are ignored.
    if (instance == null) {
      instance = new PreferenceStore(context);
    }
    return instance;
  }
}
