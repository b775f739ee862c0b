/*
 * Decides once, when the object is built, whether data collection is enabled for one app id. A
 * boolean already stored in that app id's preferences wins. Otherwise a boolean in the
 * application's manifest meta-data under the same key is used, and otherwise the answer is true.
 * On API 24 and later, both the preferences and the package lookup go through a device-protected
 * storage context.
 */
package app.datacollection;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import app.config.ComponentOptions;

/**
 * Reads the data collection enabled flag from {@link SharedPreferences}, falling back to the
 * manifest meta-data and then to {@code true}.
 */
public class DataCollectionConfig {

  public final Context context;
  public final SharedPreferences preferences;
  public boolean enabled;
  public final ComponentOptions component;

  public DataCollectionConfig(Context context, String appId, ComponentOptions component) {
    Context deviceProtectedContext = context;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      deviceProtectedContext = ContextCompat.createDeviceProtectedStorageContext(context);
    }
    this.context = deviceProtectedContext;
    // Each app id gets its own preferences file, named by the shared prefix, a colon and the app
    // id.
    this.preferences =
        deviceProtectedContext.getSharedPreferences(
            PREFS_NAME + ":" + appId,
            Context.MODE_PRIVATE);
    this.component = component;
    // The value is read only here, so later changes to the stored preference are not seen unless
    // enabled is assigned again.
    enabled = getIsEnabledValueLocked(preferences, deviceProtectedContext);
  }

  private static boolean getIsEnabledValueLocked(
      SharedPreferences sharedPreferences, Context applicationContext) {
    // The contains check is needed because getBoolean with a default of true cannot tell an absent
    // key from a stored true, and without it the manifest would never be consulted.
    if (sharedPreferences.contains("firebase_data_collection_default_enabled")) {
      return sharedPreferences.getBoolean("firebase_data_collection_default_enabled", true);
    }
    return getConfigValue("firebase_data_collection_default_enabled", applicationContext);
  }

  /**
   * Only a present meta-data key gives a value other than true. A missing package manager,
   * application info, meta-data bundle or key, or an unknown package, all give true.
   */
  private static Boolean getConfigValue(String name, Context applicationContext) {
    try {
      PackageManager packageManager = applicationContext.getPackageManager();
      if (packageManager == null) {
        return true;
      }
      ApplicationInfo ai = packageManager.getApplicationInfo(applicationContext.getPackageName(),
              PackageManager.GET_META_DATA);
      if (ai == null) {
        return true;
      }
      Bundle metaData = ai.metaData;
      if (metaData == null) {
        return true;
      }
      if (metaData.containsKey(name)) {
        return ai.metaData.getBoolean(name);
      }
    } catch (PackageManager.NameNotFoundException exception) {
      // Something went wrong reading the package manager data, ignore the exception and
      // use the default value.
    }
    return true;
  }

  private static final String PREFS_NAME = "com.google.firebase.common.prefs";
}
