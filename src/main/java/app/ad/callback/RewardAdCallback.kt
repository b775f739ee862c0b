/*
 * AdAnalyticsCallback for rewarded ads that adds onReward, so shows are still counted and logged.
 */
package app.ad.callback

import app.ad.loader.AdManager
import com.google.android.gms.ads.rewarded.RewardItem

abstract class RewardAdCallback(advertising: AdManager.AdPosition) : AdAnalyticsCallback(advertising) {

    abstract fun onReward(rewarded: Boolean, reward: RewardItem)
}
