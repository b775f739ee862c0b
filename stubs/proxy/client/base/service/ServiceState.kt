// Stand-in for the VPN engine: the state of its tunnel service. One enum for every name the app uses for it.
package proxy.client.base.service

enum class ServiceState(val canStop: Boolean = false) {
    Idle, Connecting(true), Connected(true), Stopping, Stopped, Failed
}
