// Stand-in for the VPN engine: what a client of the tunnel service and of its settings store is told.
package proxy.client.base.preference

import androidx.preference.PreferenceDataStore
import com.github.shadowsocks.aidl.IShadowsocksService
import com.github.shadowsocks.aidl.TrafficStats
import proxy.client.base.service.ServiceState

interface ServiceCallback {
    fun onPreferenceChanged(store: PreferenceDataStore, key: String)
    fun onServiceConnected(service: IShadowsocksService)
    fun onStateChanged(state: ServiceState, profileName: String?, msg: String?)
    fun trafficUpdated(profileId: Long, stats: TrafficStats)
    fun trafficPersisted(profileId: Long)
    /** The connection to the service was let go. */
    fun onCleared()
}
