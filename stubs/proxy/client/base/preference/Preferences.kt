// Stand-in for the VPN engine: its settings store (profileId and the like), kept in SharedPreferences.
package proxy.client.base.preference

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceDataStore
import core.AppCore
import java.util.concurrent.CopyOnWriteArrayList

object Preferences {
    val store = Store()

    /**
     * Only longs and booleans are stored here; other getters return PreferenceDataStore's default,
     * and other setters throw UnsupportedOperationException.
     */
    class Store : PreferenceDataStore() {
        val listeners: MutableList<ServiceCallback> = CopyOnWriteArrayList()
        private val prefs: SharedPreferences
            get() = AppCore.getContext().getSharedPreferences("vpn_store", Context.MODE_PRIVATE)

        override fun getLong(key: String, defValue: Long) = prefs.getLong(key, defValue)
        override fun getBoolean(key: String, defValue: Boolean) = prefs.getBoolean(key, defValue)

        override fun putLong(key: String, value: Long) {
            prefs.edit().putLong(key, value).apply()
            listeners.forEach { it.onPreferenceChanged(this, key) }
        }

        override fun putBoolean(key: String, value: Boolean) {
            prefs.edit().putBoolean(key, value).apply()
            listeners.forEach { it.onPreferenceChanged(this, key) }
        }
    }
}
