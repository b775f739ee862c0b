/*
 * Gives a free user a way to continue, by a rewarded ad or, when the ad fails, a guide video, and
 * reports RESULT_OK or RESULT_CANCELED to its caller. The ad callback records whether a reward was
 * granted and picks the result when the ad closes. The guide video result (request 201) and a
 * purchase result (request 202) are both routed through onActivityResult. There, a purchase with a
 * known plan logs a plan-specific event before finishing with success. A back press counts as a
 * cancel.
 */
package fast.speed.vpn.bat.purchase.guide

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil

import com.google.android.gms.ads.rewarded.RewardItem

import app.ad.callback.AdCallback
import app.ad.callback.RewardAdCallback
import app.ad.loader.AdManager
import app.analytics.NetworkHelper

import fast.speed.vpn.bat.MyApplication
import fast.speed.vpn.bat.R
import fast.speed.vpn.bat.data.UserInfo
import fast.speed.vpn.bat.databinding.ActivityFreeStateHintBinding
import fast.speed.vpn.bat.purchase.PurchaseActivity

class FreeStateHintActivity : AppCompatActivity() {

    lateinit var binding: ActivityFreeStateHintBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val key = "watchpage_show"
        if (key != "") {
            MyApplication.firebaseAnalytics.logEvent(key, null)
        }
        binding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.activity_free_state_hint, null, false)
        binding.activity = this
        setContentView(binding.root)
    }

    /**
     * Rewarded-ad callback for the RewardAd position. Its rewarded flag persists across events, so
     * onAdClosed finishes with success only if onReward set it to true earlier.
     */
    @JvmField val adCallback: RewardAdCallback = object : RewardAdCallback(AdManager.AdPosition.RewardAd) {

        private var rewarded = false

        override fun onAdLoaded() = Unit

        override fun onAdFailed(adFailedState: AdCallback.AdFailedState) {
            // Falls back to the guide video, whose outcome returns under request code 201.
            startActivityForResult(Intent(this@FreeStateHintActivity, GuideVideoActivity::class.java), 201)
        }

        override fun onAdClosed() {
            // Clears the shared AdManager flag set in onAdShown, so it is true only while this ad
            // is on screen.
            AdManager.rewardShowing = false
            if (rewarded) {
                finishWithSuccess()
            } else {
                finishWithCancel()
            }
        }

        override fun onAdShown() {
            super.onAdShown()
            AdManager.rewardShowing = true
            NetworkHelper.logServerIp("adevn_rewardimpression", null)
        }

        override fun onReward(rewarded: Boolean, rewardItem: RewardItem) {
            this.rewarded = rewarded
        }
    }

    fun finishWithSuccess() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    fun finishWithCancel() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // The guide video's result is passed straight through: OK becomes success, anything
            // else becomes cancel.
            201 -> {
                if (resultCode == Activity.RESULT_OK) {
                    finishWithSuccess()
                } else {
                    finishWithCancel()
                }
            }
            202 -> {
                // Success needs both RESULT_OK and a user state that is no longer Free. Otherwise
                // the activity cancels.
                if (resultCode == Activity.RESULT_OK && UserInfo.userState != UserInfo.UserState.Free) {
                    val subInfo = data?.getStringExtra(PurchaseActivity.KEY)
                    val event = when (subInfo) {
                        "week" -> {
                            "watchpage_pay_week"
                        }
                        "month" -> {
                            "watchpage_pay_month"
                        }
                        "year" -> {
                            "watchpage_pay_year"
                        }
                        else -> ""
                    }
                    // A missing or unknown plan leaves event empty, so the activity neither logs
                    // nor finishes and stays open.
                    if (event != "") {
                        MyApplication.firebaseAnalytics.logEvent(event, null)
                        finishWithSuccess()
                    }
                } else {
                    finishWithCancel()
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        finishWithCancel()
    }
}
