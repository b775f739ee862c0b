/*
 * Starts the weekly purchase once billing is ready and keeps the fragment's purchasing flag
 * accurate: every branch here sets it back to false when the flow ends. A successful purchase is
 * first restored with the server; only a successful restore logs the payment event and closes the
 * activity.
 */
package app.purchase.week

import app.analytics.UserAccount
import app.billing2.BillingManager
import app.http.HttpCallback
import app.purchase.callback.GooglePurchaseCallback
import com.android.billingclient.api.Purchase
import fast.speed.vpn.bat.MyApplication
import fast.speed.vpn.bat.purchase.fragment.WeekPurchaseFragment

class WeekPurchaseHandler(private val fragment: WeekPurchaseFragment) :
    (Boolean, BillingManager) -> Unit {

    override fun invoke(p1: Boolean, p2: BillingManager) {
        if (p1) {
            val requireActivity = fragment.requireActivity()
            p2.launchPurchase(requireActivity, "week", object : GooglePurchaseCallback {
                override fun onPurchaseError(
                    p0: Int,
                    p1: String
                ) {
                    fragment.purchasing.set(false)
                }

                override fun onPurchaseResult(
                    p0: Boolean,
                    p1: Purchase?,
                    p2: Int,
                    p3: String
                ) {
                    if (p0) {
                        // A success result must carry a purchase; a null one throws here.
                        UserAccount.restorePurchase(p1!!, object : HttpCallback {
                            override fun onError(
                                p0: HttpCallback.ErrorType,
                                p1: Int,
                                p2: String
                            ) {
                                fragment.purchasing.set(false)
                            }

                            override fun onSuccess(p0: String) {
                                fragment.purchasing.set(false)
                                val eventId = "result_pay_week"
                                if (eventId != "") {
                                    MyApplication.firebaseAnalytics.logEvent(eventId, null)
                                }
                                // requireActivity throws if the fragment is no longer attached by
                                // the time the server replies.
                                fragment.requireActivity().finish()
                            }
                        })
                    } else {
                        fragment.purchasing.set(false)
                    }
                }
            })
        } else {
            // A billing setup failure clears the flag without starting a purchase.
            fragment.purchasing.set(false)
        }
    }
}
