/*
 * Reads the bundled AdWaterFall.json asset into one string and parses it with fastjson into
 * AdManager.waterFall. It needs AdManager.context to be set first, and ConfigParseCallback runs it
 * on its own thread when no JSON is supplied.
 */
package app.ad.loader

import android.content.res.AssetManager
import com.alibaba.fastjson.JSON
import fast.speed.vpn.bat.ad.data.AdWaterFall
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader

object AdConfigLoader : Runnable {
    override fun run() {
        val assetManager: AssetManager = AdManager.context.resources.assets
        val ims: InputStream = assetManager.open("AdWaterFall.json")
        val isr = InputStreamReader(ims)
        val bf = BufferedReader(isr)
        val sb = StringBuffer()
        bf.use {
            var mLine = bf.readLine()
            while (mLine != null) {
                // Lines are joined without separators, which JSON parsing tolerates.
                sb.append(mLine)
                mLine = bf.readLine()
            }
        }
        AdManager.waterFall = JSON.parseObject(sb.toString(), AdWaterFall::class.java)

    }
}
