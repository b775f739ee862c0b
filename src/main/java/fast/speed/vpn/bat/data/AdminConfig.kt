/*
 * Holds one process-wide switch, uploadConnectInfo, which starts false until it is assigned.
 */
package fast.speed.vpn.bat.data

object AdminConfig {
    var uploadConnectInfo = false
}
