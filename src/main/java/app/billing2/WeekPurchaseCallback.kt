/*
 * Starts the "week" subscription purchase once billing reports that it is ready. A purchase that
 * has been acknowledged is sent to UserAccount.restorePurchase. When the server reports success,
 * an analytics event is logged and the activity finishes. Each outcome handled here clears the
 * activity's purchasing flag: not ready, billing error, unsuccessful result, server error or
 * server success.
 */
package app.billing2

import app.analytics.UserAccount
import app.purchase.callback.GooglePurchaseCallback
import app.http.HttpCallback
import com.android.billingclient.api.Purchase
import fast.speed.vpn.bat.MyApplication
import fast.speed.vpn.bat.purchase.WeekPurchaseActivity

/**
 * Implements the function type that BillingManager.init expects, so an instance can be passed to
 * it directly.
 */
class WeekPurchaseCallback(private val activity: WeekPurchaseActivity) : (Boolean ,BillingManager) -> Unit{
    override fun invoke(isSucceed: Boolean, googlePurchase: BillingManager) {
        //回调结果
        if (isSucceed) {
            //连接成功，发送购买请求
            googlePurchase.launchPurchase(
                activity,
                "week",
                object : GooglePurchaseCallback {
                    override fun onPurchaseResult(
                        isSucceed: Boolean,
                        purchase: Purchase?,
                        code: Int,
                        info: String
                    ) {
                        // In BillingManager, a true result only comes from the acknowledgement
                        // listener, which always passes the purchase, so the non-null assertion
                        // holds on that path.
                        if (isSucceed) {
                            UserAccount.restorePurchase(
                                purchase!!,
                                object : HttpCallback {
                                    override fun onError(
                                        errorType: HttpCallback.ErrorType,
                                        errorCode: Int,
                                        desc: String
                                    ) {
                                        activity.purchasing.set(false)
                                    }

                                    // Only the server's success closes the activity; on error the
                                    // user stays on the purchase screen.
                                    override fun onSuccess(s: String) {
                                        activity.purchasing.set(false)
                                        val eventID = "firstpage_pay_week"
                                        if (eventID != "") {
                                            MyApplication.firebaseAnalytics.logEvent(eventID, null)
                                        }
                                        activity.finish()
                                    }
                                })
                        } else {
                            // Covers both a cancellation and a failed acknowledgement.
                            activity.purchasing.set(false)
                        }
                    }

                    override fun onPurchaseError(code: Int, error: String) {
                        activity.purchasing.set(false)
                    }
                })
        } else {
            //连接失败
            activity.purchasing.set(false)
        }
    }

}
