// Stand-in for the VPN engine: its app-wide settings, in the engine's one settings store.
package core.preference

import proxy.client.base.preference.Preferences

object AppPrefs {
    val prefs get() = Preferences.store

    fun isDirectBootAware() = prefs.getBoolean("directBootAware", false)
    fun needsRemoteCheck() = prefs.getBoolean("remoteCheck", false)
}
