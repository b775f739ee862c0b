/*
 * Purchase-flow tests built on the billing store BillingClient.Store.purchases, which is cleared
 * after each test. The first buys the weekly plan from the upgrade button and checks
 * acknowledgement, the order sent to the server, the VIP state and the end date. The second swaps
 * in an unconnected billing client to check that launchPurchase clears purchasing. The third
 * drives WeekPurchaseActivity, first unpaid and then paid.
 */
package fast.speed.vpn.bat.purchase

import app.analytics.UserAccount
import app.billing2.BillingManager
import com.android.billingclient.api.BillingClient
import com.google.firebase.analytics.FirebaseAnalytics
import fast.speed.vpn.bat.data.UserInfo
import fast.speed.vpn.bat.host.Host
import fast.speed.vpn.bat.main.MainActivity
import fast.speed.vpn.bat.main.setting_fragment.SettingFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.ConscryptMode

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class PurchaseTest {
    @After
    fun unpay() = BillingClient.Store.purchases.clear()

    /** Upgrade button → week plan, paid: VIP with the server's end date and token, and the caller's event. */
    @Test
    fun paidWeekFromTheUpgradeButtonMakesVip() {
        val host = Host().home()
        val now = System.currentTimeMillis()
        // A queued purchase timed now, so the expected end time is now plus 7 days.
        BillingClient.Store.purchases.add(Host.purchase(time = now))
        val events = FirebaseAnalytics.EVENTS.size
        host.tap("upgradeImg")
        host.settle()
        val purchase = host.top as PurchaseActivity
        purchase.purchasing.set(true) // busy: the plans take no taps
        host.settle()
        // Checked on the year card: while purchasing is true it is not clickable.
        assertFalse(purchase.binding.yearCard.isClickable)
        purchase.purchasing.set(false)
        host.settle()
        host.tap("Weekly")
        // Waits up to 5 s for the purchase screen to close.
        host.until(5000) { host.top !is PurchaseActivity }

        assertTrue(host.top is MainActivity)
        assertTrue(FirebaseAnalytics.EVENTS.drop(events).any { it.name == "subpage_pay_week" })
        assertTrue(BillingClient.Store.purchases[0].isAcknowledged)
        // The last purchase the server received must carry order id o1.
        assertEquals("o1", Host.server!!.purchases.last().getString("order_id"))
        assertEquals(UserInfo.UserState.Vip, UserInfo.userState)
        // 7 × 86,400,000 = 604,800,000 ms after the purchase time.
        assertEquals(now + 7 * 86_400_000L, UserInfo.endTime)
        host.settle()
        assertFalse(host.fragment<SettingFragment>().isFree.get()!!)
    }

    /** The plan's details can't be had (billing dropped after it was ready): the plans are usable again. */
    @Test
    fun planDetailsUnavailableEndsTheBusyState() {
        val host = Host().home()
        host.tap("upgradeImg")
        host.settle()
        val purchase = host.top as PurchaseActivity
        val client = BillingManager.billingClient
        // Replaced by a client that is built but never connected; the finally block restores the
        // old one, so later tests still have working billing.
        BillingManager.billingClient = BillingClient.newBuilder(host.app).setListener(BillingManager).build() // not connected
        try {
            purchase.purchasing.set(true)
            // Launching the year plan while its details cannot be had must reset purchasing to
            // false.
            purchase.launchPurchase(true, "year", BillingManager)
            host.settle()
            assertEquals(false, purchase.purchasing.get())
        } finally {
            BillingManager.billingClient = client
        }
    }

    /** The week offer started as the host does: its show; back stays; Subscribe unpaid is usable again, paid makes VIP and closes. */
    @Test
    fun weekOfferBuysWeekPlan() {
        UserAccount.resetToFree()
        val host = Host().home()
        val events = FirebaseAnalytics.EVENTS.size
        host.step("start purchase.WeekPurchaseActivity")
        val week = host.top as WeekPurchaseActivity
        assertEquals(listOf("firstpage_show"), FirebaseAnalytics.EVENTS.drop(events).map { it.name })
        host.back(); host.settle()
        // Back does not leave the week offer.
        assertSame(week, host.top)
        host.tap("Subscribe")
        // Unpaid, the tap ends with purchasing false and Subscribe clickable again, and the screen
        // stays open.
        assertTrue(host.until(3000) { week.purchasing.get() == false && host.find("Subscribe")!!.isClickable })
        assertFalse(week.isFinishing)

        // With a purchase now queued, the same tap pays and the offer finishes.
        BillingClient.Store.purchases.add(Host.purchase())
        host.tap("Subscribe")
        assertTrue(host.until(5000) { week.isFinishing })
        assertEquals(UserInfo.UserState.Vip, UserInfo.userState)
        assertTrue(FirebaseAnalytics.EVENTS.drop(events).any { it.name == "firstpage_pay_week" })
    }
}
