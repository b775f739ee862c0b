/*
 * Builds the endpoint URLs. Most are fixed strings under commonIp, which the bat.server system
 * property overrides, while beat and ssVersion are rebuilt whenever ssIp is assigned. Data.ip
 * writes through to ConfigStore.
 */
package fast.speed.vpn.bat.data

import app.analytics.ConfigStore

object GeneralData {
    object Url {
        // 公共接口
        val commonIp = System.getProperty("bat.server") ?: "https://pro.service.example"

        var record = System.getProperty("bat.server")?.let { "$it/records/" } ?: "https://s1.service.example/records/"
        var ssIp: String = ""
            set(value) {
                field = value
                beat = "https://$ssIp/report"
                ssVersion = "https://$ssIp/version"
            }
        var beat = "https://$ssIp/report"
        var ssVersion = ""

        /**
         * These are computed once, when Url is first used, so later changes to the property have
         * no effect.
         */
        val checkUpdate = "$commonIp/bat/cnf/ver/"
        val announcement = "$commonIp/bat/cnf/notice/"
        val services = "$commonIp/bat/ss/sl/"
        val adConfig = "$commonIp/bat/cnf/gg/"
        val ipConfig = "$commonIp/bat/ss/conn/"
        val ipConfigs = "$commonIp/bat/ss/conn-s/"
        val ipParse = "$commonIp/bat/cnf/ip/"
        val restore = "$commonIp/bat/pmt/gprs/"
        val gplog = "$commonIp/bat/pmt/gplog/"
        val config = "$commonIp/bat/cnf/sett/"
        val postLogInfo = "$commonIp/bat/ss/fd/"
    }

    object Data {
        var ip = ""
            set(value) {
                // Assigning an equal value skips the store write.
                if (value != field) {
                    field = value
                    ConfigStore.putValue("ip", ip)
                }
            }
    }
}
