/*
 * Exercises purchase restore against the test Host server in two ways. One calls
 * UserAccount.restorePurchase with a single purchase. The other runs PurchaseCheckHandler through
 * BillingManager.init, using purchases placed in BillingClient.Store. Answers from the app's
 * callbacks reach the test thread through CompletableFutures with timeouts. The server goes online
 * before each test, and the store's purchases are cleared after each one so tests do not see each
 * other's purchases.
 */
package app.analytics

import android.os.Looper
import app.billing2.BillingManager
import app.http.HttpCallback
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import fast.speed.vpn.bat.data.UserData
import fast.speed.vpn.bat.data.UserInfo
import fast.speed.vpn.bat.host.Host
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

/** UserAccount's restore (RestoreCallback) and PurchaseCheckHandler, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class PurchaseRestoreTest {
    /**
     * Every purchase is acknowledged, and its token is built from the order id, e.g. order
     * "expired" gets token "t-expired".
     */
    private fun purchase(sku: String, order: String, time: Long) = Host.purchase(sku, order, "t-$order", time, acknowledged = true)

    /**
     * Makes the user VIP first, so a later drop to Free shows the restore's effect.
     */
    private fun vip() = UserInfo.setInfo(UserData("old", "1900000000000", UserData.VIP))

    /** Restores through the app; the server's error code, or 0. */
    private fun restore(p: Purchase): Int {
        val answer = CompletableFuture<Int>()
        UserAccount.restorePurchase(p, object : HttpCallback {
            override fun onError(errorType: HttpCallback.ErrorType, code: Int, desc: String) { answer.complete(code) }
            override fun onSuccess(obj: String) { answer.complete(0) }
        })
        // Waits up to 10 seconds, and a timeout fails the test.
        return answer.get(10, TimeUnit.SECONDS)
    }

    @Before
    fun online() {
        Host().online()
        // Runs billing's setup, which was posted at app start, before any test uses
        // BillingManager.
        shadowOf(Looper.getMainLooper()).idle() // billing's setup, posted at app start
    }

    @After
    fun unpay() = BillingClient.Store.purchases.clear()

    @Test
    fun restoreErrorCodes() {
        // 30 days in milliseconds: 30 × 86,400,000 = 2,592,000,000.
        val month = 30 * 86_400_000L
        val before = System.currentTimeMillis()
        // A weekly purchase made 30 days ago gets 41092 from the server. The app still sets the
        // state to Vip, clears the token and sets endTime to the current time, which lies between
        // before and the moment of the check.
        assertEquals(41092, restore(purchase("week", "expired", before - month))) // 41092: VIP now, with no token
        assertEquals(UserInfo.UserState.Vip, UserInfo.userState)
        assertEquals("", UserInfo.token)
        assertTrue(UserInfo.endTime in before..System.currentTimeMillis())

        vip()
        assertEquals(20001, restore(purchase("lifetime", "unknown", before))) // any other error: free
        assertEquals(UserInfo.UserState.Free, UserInfo.userState)
    }

    @Test
    fun checkRestoresNewestPurchaseOrFreesWithNone() {
        val now = System.currentTimeMillis()
        // The three purchases are added out of time order. By purchase time, "newest" (monthly,
        // now) comes after "older" (now − 1000) and "oldest" (now − 2000).
        BillingClient.Store.purchases += listOf(purchase("week", "older", now - 1000), purchase("month", "newest", now), purchase("year", "oldest", now - 2000))
        val done = CompletableFuture<Unit>()
        BillingManager.init(PurchaseCheckHandler { done.complete(Unit) })
        done.get(10, TimeUnit.SECONDS)
        // The last purchase sent to the server is the newest one.
        assertEquals("newest", Host.server!!.purchases.last().getString("order_id"))
        // endTime is the monthly purchase time plus 30 days.
        assertEquals(now + 30 * 86_400_000L, UserInfo.endTime)

        BillingClient.Store.purchases.clear()
        val none = CompletableFuture<Unit>()
        BillingManager.init(PurchaseCheckHandler { none.complete(Unit) })
        // With no purchases the handler still completes, within one second, and the user ends up
        // Free.
        none.get(1, TimeUnit.SECONDS)
        assertEquals(UserInfo.UserState.Free, UserInfo.userState)
    }
}
