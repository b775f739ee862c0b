/*
 * Runs after billing setup: when setup succeeded it queries existing purchases, restores the most
 * recent one with the server, or resets the user to free when there are none, then runs the
 * optional callback. When setup failed nothing happens and the callback is not run.
 */
package app.analytics

import app.billing2.BillingManager
import app.http.HttpCallback
import com.android.billingclient.api.Purchase
import java.util.Collections

class PurchaseCheckHandler(private val callback: (() -> Unit)?): (Boolean, BillingManager) -> Unit {

    class PurchaseListCallback(private val callback: (() -> Unit)?) : (List<Purchase>?) -> Unit {
        /**
         * Orders purchases newest first: times 200 and 100 sort as 200, 100, so index 0 is the
         * latest.
         */
        object PurchaseTimeComparator: Comparator<Purchase> {
            override fun compare(p0: Purchase, p1: Purchase): Int {
                return if (p0.purchaseTime == p1.purchaseTime) {
                    0
                } else if (p0.purchaseTime > p1.purchaseTime) {
                    -1
                } else {
                    1
                }
            }
        }

        override fun invoke(p1: List<Purchase>?) {
            if (p1 != null && p1.isNotEmpty()) {
                Collections.sort(p1, PurchaseTimeComparator)
                UserAccount.restorePurchase(p1[0], object : HttpCallback {
                    override fun onError(p0: HttpCallback.ErrorType, p1: Int, p2: String) {
                        callback?.invoke()
                    }

                    override fun onSuccess(p0: String) {
                        callback?.invoke()
                    }
                })
            } else {
                // A null or empty list drops the stored account to free before notifying.
                UserAccount.resetToFree()
                callback?.invoke()
            }
        }
    }

    override fun invoke(p1: Boolean, p2: BillingManager) {
        if (p1) {
            p2.queryPurchases(PurchaseListCallback(callback))
        }
    }

}
