// Stand-in for the VPN engine: a device setting the engine syncs at start; here a flag in its settings store.
package core.sync

import core.preference.AppPrefs

object SyncState {
    fun isSynced() = AppPrefs.prefs.getBoolean("synced", false)

    suspend fun sync() = AppPrefs.prefs.putBoolean("synced", true)
}
