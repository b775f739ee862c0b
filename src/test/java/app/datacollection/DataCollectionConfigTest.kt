/*
 * Checks where DataCollectionConfig.enabled comes from. The first source is a boolean in
 * device-protected shared preferences, stored in a file named after the app id. If that is absent,
 * the application's meta-data entry is used, and if both are absent the flag is true. metaData
 * replaces the package's meta-data bundle in Robolectric's package manager, where null removes it,
 * and stored commits the preference for one app id.
 */
package app.datacollection

import android.os.Bundle
import androidx.core.content.ContextCompat
import app.config.ComponentOptions
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class DataCollectionConfigTest {
    private val app = RuntimeEnvironment.getApplication()
    private val key = "firebase_data_collection_default_enabled"

    private fun metaData(value: Boolean?) {
        // A null value makes the whole meta-data bundle null rather than a bundle without the key.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!.metaData =
            value?.let { Bundle().apply { putBoolean(key, it) } }
    }

    private fun stored(appId: String, value: Boolean) =
        ContextCompat.createDeviceProtectedStorageContext(app)!!
            .getSharedPreferences("com.google.firebase.common.prefs:$appId", 0).edit().putBoolean(key, value).commit()

    /**
     * Builds a new config on each call, so each check sees the current meta-data and preferences.
     */
    private fun enabled(appId: String) = DataCollectionConfig(app, appId, ComponentOptions()).enabled

    @Test
    fun flagComesFromPreferencesElseMetaDataElseTrue() {
        // Neither preference nor meta-data is set, so the flag is true.
        assertEquals(true, enabled("none"))
        metaData(false)
        assertEquals(false, enabled("meta"))
        metaData(true)
        stored("pref", false)
        // The meta-data says true, but the stored false for "pref" wins.
        assertEquals(false, enabled("pref"))
        // preferences are kept per app id
        assertEquals(true, enabled("other"))
    }
}
