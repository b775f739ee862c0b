// Stand-in for the VPN engine: a stored server profile.
package proxy.client.base.database

class Profile {
    var id = 0L
    var name: String? = null
    var host = ""
    var remotePort = 0
    var password = ""
    var method = ""
}
