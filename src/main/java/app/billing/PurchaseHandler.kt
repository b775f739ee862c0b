/*
 * Reacts to the billing setup result. Only when it reports success does it ask the BillingManager
 * for purchases, and it hands the list to a nested callback object.
 */
package app.billing

import app.billing2.BillingManager
import com.android.billingclient.api.Purchase

object PurchaseHandler : (Boolean, BillingManager) -> Unit {
    override fun invoke(success: Boolean, googlePurchase: BillingManager) {
        if (success) {
            googlePurchase.queryPurchases(PurchaseListCallback)
        }
    }

    private object PurchaseListCallback : (List<Purchase>?) -> Unit {
        override fun invoke(purchases: List<Purchase>?) {
        }
    }
}
