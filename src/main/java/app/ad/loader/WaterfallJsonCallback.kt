/*
 * Handles the remote config response by taking the first element of the adsContent array as the
 * new waterfall and applying it to AdManager. The same JSON goes to a FileWriterTask on a new
 * thread, with the cache directory and WaterFall.json as target. A missing or empty array, or an
 * error, leaves the current waterfall unchanged.
 */
package app.ad.loader

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import fast.speed.vpn.bat.ad.data.AdWaterFall
import app.analytics.FileWriterTask
import app.http.HttpCallback

class WaterfallJsonCallback() : HttpCallback {
    override fun onSuccess(obj: String) {
        val result=JSON.parseObject(obj);
        val adsContent = result["adsContent"]
        if (adsContent is JSONArray){
            if(adsContent.size>=1){
                AdManager.waterFall = JSON.parseObject(adsContent[0].toString(),AdWaterFall::class.java)
                Thread(FileWriterTask(AdManager.context.cacheDir.absolutePath,WaterfallWriteCallback,"WaterFall.json",false,adsContent[0].toString())).start()
            }
        }
    }

    override fun onError(httpCallBackError: HttpCallback.ErrorType, errorCode: Int, desc: String) {

    }
}
