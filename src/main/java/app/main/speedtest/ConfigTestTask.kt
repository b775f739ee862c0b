/*
 * Pings one config's dest and stores the result in its timeOut. It logs test_success when that
 * value is positive, and test_fail when it is null or not positive.
 */
package app.main.speedtest

import app.analytics.NetworkHelper
import fast.speed.vpn.bat.main.main_fragment.data.VpnConfig

class ConfigTestTask(private val config: VpnConfig) : Runnable {
    override fun run() {
        config.timeOut = NetworkHelper.pingHost(config.dest, 2, null)
        if (config.timeOut != null && config.timeOut!! > 0) {
            NetworkHelper.logIp("test_success", config.dest)
        } else {
            NetworkHelper.logIp("test_fail", config.dest)
        }
    }
}
