/*
 * Lets the user buy a week, month or year subscription and hands the chosen plan back to the
 * caller. Each purchase method records the plan in subscriptionType, raises purchasing, and
 * launches the billing flow from the BillingManager.init callback with this activity as the result
 * listener. A completed purchase goes to UserAccount.restorePurchase. Only when that call succeeds
 * does the activity finish with RESULT_OK and the plan under KEY. Every failure path just clears
 * purchasing and leaves the screen open.
 */
package fast.speed.vpn.bat.purchase

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableField

import com.android.billingclient.api.Purchase

import app.analytics.UserAccount
import app.billing2.BillingManager
import app.http.HttpCallback
import app.purchase.callback.GooglePurchaseCallback

import fast.speed.vpn.bat.R
import fast.speed.vpn.bat.databinding.ActivityPurchaseBinding

class PurchaseActivity : AppCompatActivity(), GooglePurchaseCallback {

    companion object {

        /**
         * Intent extra under which the bought plan ("week", "month" or "year") is returned to the
         * caller.
         */
        const val KEY = "SubInfo"

        /**
         * The caller receives RESULT_OK with the KEY extra only after restorePurchase succeeds.
         */
        fun start(context: Activity, requestCode: Int) {
            context.startActivityForResult(Intent(context, PurchaseActivity::class.java), requestCode)
        }

    }

    lateinit var binding: ActivityPurchaseBinding

    /**
     * Holds the most recently chosen plan. onPurchaseResult reads it back to build the result, so
     * each purchase method sets it before launching.
     */
    @JvmField val subscriptionType = ObservableField<String>("week")
    /**
     * Busy flag, exposed to the layout through binding.activity. It is set true when a purchase
     * starts and false on every outcome except the successful finish.
     */
    @JvmField val purchasing = ObservableField(false)

    /**
     * When billing is not ready, nothing launches and the busy flag is cleared so the user can try
     * again.
     */
    fun launchPurchase(isReady: Boolean, sub: String, googlePurchase: BillingManager) {
        if (isReady) {
            googlePurchase.launchPurchase(this, sub, this)
        } else {
            purchasing.set(false)
        }
    }

    fun purchaseWeek() {
        subscriptionType.set("week")
        purchasing.set(true)
        BillingManager.init { isReady, googlePurchase ->
            launchPurchase(isReady, "week", googlePurchase)
        }
    }

    fun purchaseMonth() {
        subscriptionType.set("month")
        purchasing.set(true)
        BillingManager.init { isReady, googlePurchase ->
            launchPurchase(isReady, "month", googlePurchase)
        }
    }

    fun purchaseYear() {
        subscriptionType.set("year")
        purchasing.set(true)
        BillingManager.init { isReady, googlePurchase ->
            launchPurchase(isReady, "year", googlePurchase)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.activity_purchase, null, false)
        binding.activity = this
        setContentView(binding.root)

        val sub1 = findViewById<TextView>(R.id.sub1Content)
        sub1.text = resources.getString(R.string.week_money)
        val sub2 = findViewById<TextView>(R.id.sub2Content)
        sub2.text = resources.getString(R.string.money_money)
        val sub3 = findViewById<TextView>(R.id.sub3Content)
        sub3.text = resources.getString(R.string.year_money)

    }

    /**
     * When isPurchased is true, purchase must be non-null or the !! throws. The purchase is passed
     * to restorePurchase before any result is reported.
     */
    override fun onPurchaseResult(isPurchased: Boolean, purchase: Purchase?, code: Int, info: String) {
        if (isPurchased) {
            UserAccount.restorePurchase(purchase!!, object : HttpCallback {
                override fun onError(errorType: HttpCallback.ErrorType, code: Int, desc: String) {
                    purchasing.set(false)
                }

                override fun onSuccess(obj: String) {
                    purchasing.set(false)
                    val intent = Intent().apply {
                        putExtra(PurchaseActivity.KEY, subscriptionType.get())
                    }
                    // The caller maps this plan string to its own handling, for example
                    // FreeStateHintActivity turns "month" into a plan-specific analytics event.
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }

            })
        } else {
            purchasing.set(false)
        }
    }

    override fun onPurchaseError(code: Int, message: String) {
        purchasing.set(false)
    }
}
