package com.quanetia.cookielib;

import androidx.annotation.NonNull;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * A convenience class for managing Shared Preferences.
 *
 * @see SharedPreferences
 */
public class SharedPrefsUtils {

  /**
   * Set individual values based on type.
   *
   * @param context The {@link Context} used to open the preferences file.
   * @param type The shared preferences file name.
   * @param token The preference key.
   * @param value The value to set.
   */
  public static void putSp(Context context, String type, @NonNull String token,
      @NonNull Object value) {
    // The runtime type of value picks the editor method. Any other type is stored as its toString
    // text, e.g. a Double 1.5 becomes "1.5", so it must be read back with a String default.
    SharedPreferences.Editor editor =
        context.getSharedPreferences(type, Context.MODE_PRIVATE).edit();
    if (value instanceof String) {
      editor.putString(token, (String) value);
    } else if (value instanceof Integer) {
      editor.putInt(token, (Integer) value);
    } else if (value instanceof Boolean) {
      editor.putBoolean(token, (Boolean) value);
    } else if (value instanceof Float) {
      editor.putFloat(token, (Float) value);
    } else if (value instanceof Long) {
      editor.putLong(token, (Long) value);
    } else {
      editor.putString(token, value.toString());
    }
    // apply updates the in-memory map at once and writes to disk asynchronously, so a following
    // getSp in the same process already sees the value.
    editor.apply();
  }

  /**
   * The runtime type of the default picks the getter, so the default must match the stored type. A
   * null default reads the key as a String. Defaults of any other type return null without
   * reading.
   */
  public static <T> T getSp(Context context, String type, @NonNull String token, T t) {
    SharedPreferences sharedPreferences = context.getSharedPreferences(type, Context.MODE_PRIVATE);
    if (t instanceof String) {
      return (T) sharedPreferences.getString(token, (String) t);
    } else if (t instanceof Integer) {
      return (T) (Integer) sharedPreferences.getInt(token, (Integer) t);
    } else if (t instanceof Boolean) {
      return (T) (Boolean) sharedPreferences.getBoolean(token, (Boolean) t);
    } else if (t instanceof Float) {
      return (T) (Float) sharedPreferences.getFloat(token, (float) t);
    } else if (t instanceof Long) {
      return (T) (Long) sharedPreferences.getLong(token, (long) t);
    } else if (t == null) {
      return (T) sharedPreferences.getString(token, null); // 没有默认值时按string读取
    } else {
      return null;
    }
  }

  /**
   * Clear all preferences in a specific preference file.
   *
   * @param type The shared preferences file to clear.
   */
  public static void clearPreferences(String type) {
    // Uses the application context. The clear is applied asynchronously.
    AppUtils.getApplication()
        .getSharedPreferences(type, Context.MODE_PRIVATE)
        .edit().clear().apply();
  }

  /**
   * Get individual value based on type.
   *
   * @param type The shared preferences file name.
   * @param token The preference key to get the value from.
   * @param t The default value, which also selects the type of value
   */
  public static <T> T getSp(String type, @NonNull String token, T t) {
    return getSp(AppUtils.getApplication(), type, token, t);
  }

  /**
   * Set individual values based on type.
   *
   * @param type The shared preferences file name.
   * @param token The preference key.
   * @param value The value to set.
   */
  public static void putSp(String type, @NonNull String token,
      @NonNull Object value) {
    SharedPrefsUtils
        .putSp(AppUtils.getApplication(), type, token, value);
  }

  /**
   * apply is looked up by reflection once, when the class is initialised. A null lookup result
   * means every call falls back to commit.
   */
  protected static class ApplyCompat {

    private static final Method APPLY_METHOD = lookupApplyMethod();

    private static Method lookupApplyMethod() {
      try {
        return SharedPreferences.Editor.class.getMethod("apply");
      } catch (NoSuchMethodException nsme) {
        nsme.printStackTrace();
        return null;
      }
    }

    /**
     * Once invoke succeeds, commit is never called. An access or invocation failure falls through
     * to a synchronous commit, which is skipped for a null editor.
     */
    public static void applyEditor(SharedPreferences.Editor editor) {
      try {
        if (APPLY_METHOD != null) {
          APPLY_METHOD.invoke(editor);
          return;
        }
      } catch (IllegalAccessException iae) {
        iae.printStackTrace();
      } catch (InvocationTargetException ite) {
        ite.printStackTrace();
      }

      if (editor != null) {
        editor.commit();
      }
    }
  }
}
