/*
 * Holds the shared ad state: the active waterfall config, one cached ad per placement, and
 * per-placement show and click counters. tryLoad checks a request against the user state and
 * against total and per-placement caps. It then returns a cached ad that is still valid through
 * the callback, or hands a copy of the placement's waterfall entry to AdRequester, whose listeners
 * store the result in loadedAds. takeAd empties the slot, so each loaded ad is handed out once.
 * context must be assigned before any load or config read.
 */
package app.ad.loader

import android.annotation.SuppressLint
import android.content.Context
import com.alibaba.fastjson.JSON
import fast.speed.vpn.bat.ad.data.AdLimit
import fast.speed.vpn.bat.ad.data.AdWaterFall
import fast.speed.vpn.bat.ad.data.AdvertisingInfo
import fast.speed.vpn.bat.data.UserInfo
import app.ad.callback.AdCallback
import app.ad.show.BaseAd
import app.net.ListUtils

@SuppressLint("StaticFieldLeak")
object AdManager {

    /**
     * isLoading lives on the enum constant, so it is one flag per placement for the whole process.
     * AdRequester sets it while a waterfall runs, and the success listeners or the end of the
     * waterfall clear it.
     */
    enum class AdPosition(var isLoading: Boolean) {
        LoadingAd(false),
        ResultPageAd(false),
        RewardAd(false),
        ConnectAd(false)
    }

    lateinit var context: Context

    var adShowing = false

    var rewardShowing = false

    var loadedAds: MutableMap<AdPosition, BaseAd?> = mutableMapOf()

    /**
     * Counters per placement; tryLoad treats a placement with no entry here as having reached its
     * limit.
     */
    var adLimits: MutableMap<AdPosition, AdLimit> = mutableMapOf()

    /**
     * Replaced wholesale by whichever of WaterfallJsonCallback, ConfigParseCallback or
     * AdConfigLoader assigns it last.
     */
    var waterFall = AdWaterFall()


    /**
     * Only free users get ads; others, and positions without a recorded limit, are reported as limited.
     */
    fun tryLoad(advertising: AdPosition, callback: AdCallback?) {
        val isLimitReached = if (UserInfo.userState != UserInfo.UserState.Free) {
            true
        } else {
            val limit = adLimits[advertising]
            if (limit == null) {
                true
            } else {
                // These are global caps, compared with the sum of the counters over every
                // placement.
                val showNum = AdManager.waterFall.showNum
                val clickNum = AdManager.waterFall.clickNum
                var _clickNum = 0
                var _showNum = 0
                // Example: placements with 3 and 4 shows give _showNum 7; if waterFall.showNum is
                // 7, the cap is reached and Limit is reported.
                for (p in AdManager.adLimits.entries) {
                    _showNum += p.value.showNum
                    _clickNum += p.value.clickNum
                }
                if (_clickNum >= clickNum || _showNum >= showNum) {
                    true
                } else {
                    val advertisingInfo = getAdvertisingInfo(advertising)
                    // Without waterfall info the per-position caps are skipped, and loadAd later
                    // reports Failed for the null info.
                    if (advertisingInfo == null) {
                        false
                    } else {
                        // The per-placement cap counts equality as reached: limit.showNum 2
                        // against info.showNum 2 blocks the load.
                        limit.showNum >= advertisingInfo.showNum || limit.clickNum >= advertisingInfo.clickNum
                    }
                }
            }
        }
        if (isLimitReached) {
            advertising.name
            callback?.onAdFailed(AdCallback.AdFailedState.Limit)
            return
        }

        val ad = loadedAds[advertising]
        // A cached ad that fails isValid is dropped, so a fresh request replaces it instead of it
        // being reported as loaded.
        val loaded = if (ad?.adObject != null) {
            if (ad.isValid()) {
                true
            } else {
                loadedAds[advertising] = null
                false
            }
        } else {
            false
        }
        if (loaded) {
            advertising.name
            callback?.onAdLoaded()
        } else {
            val advertisingInfo = getAdvertisingInfo(advertising)
            // Starts the waterfall at source 0; a null info makes loadAd report Failed at once.
            AdRequester.loadAd(0,advertising,callback,advertisingInfo)
        }
    }

    fun getAdvertisingInfo(advertising: AdPosition): AdvertisingInfo? {
        return when (advertising) {
            AdPosition.ConnectAd -> AdManager.waterFall.connect
            AdPosition.LoadingAd -> AdManager.waterFall.loading
            AdPosition.RewardAd -> AdManager.waterFall.rewardAd
            AdPosition.ResultPageAd -> AdManager.waterFall.resultPage
        }?.let {
            // The JSON round trip builds a separate object, so changes made to copy.source stay
            // off the shared waterFall.
            val copy = JSON.parseObject(JSON.toJSONString(it), AdvertisingInfo::class.java)
            ListUtils.clearNull(copy.source)
            copy
        }
    }

    /**
     * The slot is cleared even when the ad is invalid, so an unusable ad is discarded rather than
     * kept.
     */
    fun takeAd(advertising: AdPosition): BaseAd? {
        val ad = loadedAds[advertising]
        loadedAds[advertising] = null
        return if (ad != null && ad.isValid()) {
            ad
        } else {
            null
        }
    }

    fun setAd(advertising: AdPosition, ad: BaseAd?) {
        loadedAds[advertising] = ad
    }
}
