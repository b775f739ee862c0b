/*
 * Reports a purchase flow's outcome: a result with its purchase, or an error.
 */
package app.purchase.callback

import com.android.billingclient.api.Purchase

interface GooglePurchaseCallback {
    fun onPurchaseResult(success: Boolean, purchase: Purchase?, responseCode:Int, msg:String)
    fun onPurchaseError(code: Int, msg: String)
}
