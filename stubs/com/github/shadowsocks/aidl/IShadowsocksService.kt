// Stand-in for the VPN engine: the tunnel service's binder as a client sees it.
package com.github.shadowsocks.aidl

import proxy.client.base.service.ServiceState

interface IShadowsocksService {
    val state: ServiceState
    val profileName: String?
}
