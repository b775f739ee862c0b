/*
 * Bridges rewarded-ad SDK events to the RewardAdCallback stored in callback: closed,
 * failed-to-show, opened and earned-reward map to onAdClosed, onAdFailed(Failed), onAdShown and
 * onReward.
 */
package app.ad.callback

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAdCallback

open class RewardedAdListener(rewardCallback: RewardAdCallback?) : RewardedAdCallback() {

     var callback: RewardAdCallback? = null

    override fun onRewardedAdClosed() {
        super.onRewardedAdClosed()

        callback?.onAdClosed()
    }

    override fun onRewardedAdFailedToShow(adError: AdError) {
        super.onRewardedAdFailedToShow(adError)

        callback?.onAdFailed(AdCallback.AdFailedState.Failed)
    }

    override fun onRewardedAdOpened() {
        super.onRewardedAdOpened()

        callback?.onAdShown()
    }

    override fun onUserEarnedReward(reward: RewardItem) {

        // rewarded is true whenever the amount is zero or more; for example, 0 gives true and -1
        // gives false.
        callback?.onReward(reward.amount >= 0, reward)
    }
}
