/*
 * Runs subscription purchases through one shared Play Billing client held by a singleton. A caller
 * first passes a callback to init, which reports whether the client is ready and starts a
 * connection if it is not. Next, launchPurchase stores the activity, callback and SKU, then
 * queries that SKU's details. The details response launches the billing flow. Purchases that come
 * back with an OK code reach onPurchasesUpdated and are acknowledged, and each acknowledgement
 * response reports the outcome. Only one purchase callback is held at a time, and it is cleared
 * after it is notified.
 */
package app.billing2

import android.app.Activity
import app.analytics.NetworkHelper
import app.purchase.callback.GooglePurchaseCallback
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import fast.speed.vpn.bat.MyApplication

/**
 * 谷歌支付的管理类，支持周期付费
 */
object BillingManager : PurchasesUpdatedListener, SkuDetailsResponseListener, BillingClientStateListener {
    /**
     * SKU of the purchase in progress, matched against the returned details to pick which one to
     * launch.
     */
    private var currentSku: String
    /**
     * Reconnect attempts left after a disconnection, restored to 3 by a successful setup or once
     * the attempts run out.
     */
    private var retryCount = 3
    /**
     * Built when the object is first used, with this object as the listener that receives purchase
     * updates.
     */
    var billingClient: BillingClient = BillingClient.newBuilder(MyApplication.appContext)
            .enablePendingPurchases()
            .setListener(this)
            .build()
    /**
     * Set by launchPurchase before it starts the details query, so it is already initialized when
     * onSkuDetailsResponse launches the flow.
     */
    private lateinit var activity: Activity
    /**
     * Callback for the purchase in progress, nulled after any result or error so that later
     * callbacks do not reach it.
     */
    private var purchaseListener: GooglePurchaseCallback? = null

    init {
        currentSku = ""
    }

    /**
     * Starts the billing flow once the details of the requested SKU arrive.
     */
    override fun onSkuDetailsResponse(billingResult: BillingResult, mutableList: MutableList<SkuDetails>?) {
        // A missing match is reported with the query's response code, as is a failed or empty query.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && !mutableList.isNullOrEmpty()) {
            val skuDetails = mutableList.find { it.sku == currentSku }
            skuDetails?.let {
                val flowParams = BillingFlowParams.newBuilder().setSkuDetails(it).build()
                // Only a failure to open the flow is reported here; the purchase outcome arrives
                // later in onPurchasesUpdated.
                val responseCode = billingClient.launchBillingFlow(activity, flowParams)
                if (responseCode.responseCode != BillingClient.BillingResponseCode.OK) {
                    purchaseListener?.onPurchaseError(responseCode.responseCode, "LaunchBillingError")
                    purchaseListener = null
                }
            } ?: let {
                purchaseListener?.onPurchaseError(billingResult.responseCode, "LaunchBillingError")
                purchaseListener = null
            }
        } else {
            purchaseListener?.onPurchaseError(billingResult.responseCode, "LaunchBillingError")
            purchaseListener = null
        }
    }


    /**
     * With an OK code, the listener is not notified here but by PurchaseAckListener. A null list,
     * or purchases that are pending or already acknowledged, produce no callback at all.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, mutableList: MutableList<Purchase>?) {
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                mutableList?.forEach {
                    acknowledgePurchase(it)
                }

            }
            BillingClient.BillingResponseCode.USER_CANCELED -> {
                // A cancellation is reported as an unsuccessful result with no purchase, not as an
                // error.
                purchaseListener?.onPurchaseResult(false, null, billingResult.responseCode, "userCanceled")
                purchaseListener = null
            }
            else -> {
                purchaseListener?.onPurchaseError(billingResult.responseCode, billingResult.debugMessage)
                purchaseListener = null
            }
        }
    }

    /**
     * A failed setup leaves the retry count as it is.
     */
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            retryCount = 3
        }
    }

    /**
     * Starting from 3, the first three disconnections in a row reconnect, leaving 2, 1 and 0. The
     * fourth does not reconnect and resets the count to 3, so the next disconnection tries again.
     */
    override fun onBillingServiceDisconnected() {
        if (retryCount > 0) {
            billingClient.startConnection(this)
            retryCount--
        } else {
            retryCount = 3
        }
    }


    fun launchPurchase(
        activity: Activity,
        skuId: String,
        purchaseListener: GooglePurchaseCallback
    ) {
        this.activity = activity
        this.purchaseListener = purchaseListener
        this.currentSku = skuId
        // Queries a single SKU as a subscription ("subs").
        val skuList = ArrayList(listOf(skuId))
        val builder = SkuDetailsParams
            .newBuilder()
            .setSkusList(skuList)
            .setType("subs")
        billingClient.querySkuDetailsAsync(builder.build(), this)
    }

    /**
     * Readiness is reported right away, before startConnection runs. On a first call with network,
     * the callback gets false while the connection begins, and the setup result is not passed on
     * to it.
     */
    fun init(initAction: (isSucceed: Boolean, billingManager: BillingManager) -> Unit) {
        if (!NetworkHelper.checkNetworkWithToast(MyApplication.appContext)) {
            initAction(false, this)
        } else {
            initAction(billingClient.isReady, this)
            if (!billingClient.isReady){
                billingClient.startConnection(this)
            }
        }
    }

    /**
     * Pending and already-acknowledged purchases return without a request, so neither one triggers
     * the purchase callback.
     */
    fun acknowledgePurchase(purchase: Purchase) {
        if (purchase.purchaseState == Purchase.PurchaseState.PENDING) {
            return
        }
        if (purchase.isAcknowledged) {
            return
        }
        val acknowledgePurchaseParams = AcknowledgePurchaseParams
            .newBuilder()
            .setPurchaseToken(purchase.purchaseToken)
            .build()
        // Each purchase gets its own listener so the response can report that purchase.
        billingClient.acknowledgePurchase(acknowledgePurchaseParams, PurchaseAckListener(purchase))
    }

    /**
     * Uses the synchronous subscription query. The callback gets null while the client is not
     * ready; otherwise it gets the list after acknowledgements are requested. Their responses go
     * to whatever purchase callback is set at that time.
     */
    fun queryPurchases(callback: (mutableList: List<Purchase>?) -> Unit) {
        if (!billingClient.isReady) {
            callback(null)
        } else {
            val result = billingClient.queryPurchases(BillingClient.SkuType.SUBS)
            result.purchasesList.forEach { purchase ->
                acknowledgePurchase(purchase)
            }
            callback(result.purchasesList)
        }
    }

    /**
     * A nested class that reaches the singleton's purchaseListener directly, because it is an
     * object member.
     */
    private class PurchaseAckListener(
        private val purchase: Purchase
    ) : AcknowledgePurchaseResponseListener {
        override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
            purchaseListener?.apply {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    onPurchaseResult(
                        true,
                        purchase,
                        billingResult.responseCode, billingResult.debugMessage
                    )
                } else {
                    onPurchaseResult(
                        false,
                        purchase,
                        billingResult.responseCode, billingResult.debugMessage
                    )
                }
            }
            // Cleared even when the result has just been delivered, so when one update holds
            // several purchases, only the first acknowledgement response reaches the callback.
            purchaseListener = null
        }

    }

}
