/*
 * Sets AdManager.waterFall from the given JSON, or on null or empty input loads the bundled asset
 * on a new thread.
 */
package app.ad.loader

import com.alibaba.fastjson.JSON
import fast.speed.vpn.bat.ad.data.AdWaterFall

object ConfigParseCallback : (String?) -> Unit {
    override fun invoke(json: String?) {
        if (json.isNullOrEmpty()) {
            Thread(AdConfigLoader).start()
        } else {
            AdManager.waterFall = JSON.parseObject(json, AdWaterFall::class.java)
        }
    }
}
