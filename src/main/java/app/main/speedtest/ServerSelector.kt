/*
 * Fetches the server list for a location, pings every entry in parallel and turns the first
 * reachable one in sorted order into the stored connection profile. requestServerConfigs sends the
 * request with a ServerSelectCallback. On success that callback starts one ConfigTestTask per
 * config in a pool, plus a ConfigTestWaiter thread that sorts the configs and then runs
 * BestConfigPicker. Two specific error codes reset the account to free and re-init billing with a
 * retry hook, spending one unit of retryCount, which requestServerConfigs checks before each
 * attempt.
 */
package app.main.speedtest

import app.analytics.NetworkHelper
import app.analytics.PurchaseCheckHandler
import app.analytics.UserAccount
import app.billing2.BillingManager
import app.country.LocationData
import app.http.HttpCallback
import app.http.HttpUtil
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import proxy.client.base.database.Profile
import proxy.client.base.database.ProfileManager
import proxy.client.base.preference.Preferences
import fast.speed.vpn.bat.data.GeneralData
import fast.speed.vpn.bat.main.main_fragment.data.VpnConfig
import java.util.concurrent.Executors

class ServerSelector {
    /**
     * Shared by all instances: the raw body of the last successful reply and the last built
     * request URL.
     */
    companion object {
        var lastResponse: String = ""
        var lastRequestUrl: String = ""

        var pingResult = ""
    }

    /**
     * Wraps the caller's callback for one request; locationData is kept so that a retry repeats
     * the same query.
     */
    private inner class ServerSelectCallback(
        private val callback: HttpCallback?,
        private val locationData: LocationData,
    ) : HttpCallback {
        override fun onError(httpCallBackError: HttpCallback.ErrorType, code: Int, desc: String) {
            // For these two codes the budget drops by one, so 3 becomes 2. If the retry runs and
            // these codes keep coming, the fourth call to requestServerConfigs finds 0 and fails
            // with ParamsError.
            if (code == 400777 || code == 400999) {
                --retryCount
                UserAccount.resetToFree()
                BillingManager.init(PurchaseCheckHandler(ServerSelectRetry()))
            } else {
                // Any other error restores the full budget before passing the error on.
                retryCount = 3
                callback?.onError(httpCallBackError, code, desc)
            }
        }

        override fun onSuccess(obj: String) {
            lastResponse = obj
            retryCount = 3
            // Only a non-empty JSONArray under p_s counts as a usable reply. Anything else is
            // reported as NoResponse with code -1.
            val temp = JSON.parseObject(obj)["p_s"]
            if (temp is JSONArray && temp.size > 0) {
                val configs = JSON.parseArray(
                    temp.toString(), VpnConfig::class.java
                ) as ArrayList<VpnConfig>
                val bestConfigPicker = BestConfigPicker(configs)

                NetworkHelper.pingOutput = ""
                // shutdown() lets the pool terminate once every ping has finished, which is what
                // ConfigTestWaiter polls for. The picker, and so the caller's callback, then runs
                // on that waiter thread.
                val threadPool = Executors.newFixedThreadPool(20)
                configs.forEach { threadPool.execute(ConfigTestTask(it)) }
                threadPool.shutdown()

                Thread(ConfigTestWaiter(threadPool, configs, bestConfigPicker)).start()
            } else {
                callback?.onError(HttpCallback.ErrorType.NoResponse, -1, "")
            }
        }

        /**
         * Runs after sorting, so successConfigs keeps the sorted order and index 0 is the first
         * config with a positive timeOut. Example: if the sorted list holds timeOuts 0, 120 and
         * 300, the 0 entry is dropped and the 120 one is used.
         */
        private inner class BestConfigPicker(private val configs: ArrayList<VpnConfig>) : () -> Unit {
            override fun invoke() {
                val successConfigs = arrayListOf<VpnConfig>()
                for (config in configs) {
                    if (config.timeOut != null && config.timeOut!! > 0) {
                        successConfigs.add(config)
                    }
                }
                configs.forEach { "测速完成 ${it.dest} ${it.timeOut}" }

                if (successConfigs.isEmpty()) {
                    callback?.onError(HttpCallback.ErrorType.NoResponse, -1, "")
                } else {
                    val bestConfig = successConfigs[0]
                    if (bestConfig.timeOut != null && bestConfig.timeOut!! > 0) {
                        JSON.toJSONString(bestConfig)
                        // The chosen server's ctName, pwd, dest, port and enc fill a new Profile's
                        // name, password, host, remotePort and method.
                        Profile().apply {
                            name = bestConfig.ctName
                            password = bestConfig.pwd
                            host = bestConfig.dest
                            remotePort = bestConfig.port
                            method = bestConfig.enc
                        }.also {
                            ProfileManager.createProfile(it)
                            // Falls back to ProfileManager.createProfile() when lookup by the new id returns null. That
                            // profile's id is stored as profileId.
                            var profile = ProfileManager.getProfile(it.id)
                            if (profile == null) {
                                profile = ProfileManager.createProfile()
                            }
                            Preferences.store.putLong("profileId", profile.id)
                        }
                        // The result travels through the stored profileId and ssIp; the caller's
                        // onSuccess only gets an empty string.
                        GeneralData.Url.ssIp = bestConfig.dest
                        callback?.onSuccess("")
                    } else {
                        callback?.onError(HttpCallback.ErrorType.NoResponse, -1, "")
                    }
                }
            }
        }

        /**
         * Handed to PurchaseCheckHandler. When invoked, it repeats the request with the same
         * location and callback under the current retryCount.
         */
        private inner class ServerSelectRetry: () -> Unit {
            override fun invoke() {
                requestServerConfigs(locationData, callback)
            }
        }
    }


    /**
     * Per-instance attempt budget. It is reset to 3 after a success, after any other error and on
     * exhaustion.
     */
    var retryCount = 3

    fun requestServerConfigs(locationData: LocationData, callback: HttpCallback?) {
        // Out of retries: the budget is restored for the next connect and the error passed on.
        if (retryCount <= 0) {
            retryCount = 3
            callback?.onError(HttpCallback.ErrorType.ParamsError, -1, "recycle request")
            return
        }

        // The full URL with dt is kept in lastRequestUrl. The default location sends an empty
        // dt.
        StringBuilder().append(GeneralData.Url.ipConfigs).append(HttpUtil.defaultParams.toString())
            .append("&dt=")
            .append(if (locationData.code == LocationData.defaultCode) "" else locationData.code)
            .toString().also { lastRequestUrl = it }

        // The request passes only the dt fragment as its params, built with the same
        // default-location rule as the URL above.
        HttpUtil.request(
            GeneralData.Url.ipConfigs,
            StringBuilder().append("&dt=")
                .append(if (locationData.code != LocationData.defaultCode) locationData.code else "")
                .toString(),
            HttpUtil.HttpMethod.Get, false, ServerSelectCallback(callback, locationData), null
        )
    }
}
