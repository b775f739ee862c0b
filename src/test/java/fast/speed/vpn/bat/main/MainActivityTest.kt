/*
 * Robolectric test of MainActivity driven through Host. It checks the two tab labels and switching
 * between them, and that both fragments keep their views. It then follows the Home badge to
 * PurchaseActivity and checks that the badge is gone after a paid weekly plan. Finally it checks
 * that the upgrade button's click flag, stored in ConfigStore, carries over to a new MainActivity.
 * Purchases added to BillingClient.Store are cleared after the test, so later tests start unpaid.
 */
package fast.speed.vpn.bat.main

import android.view.ViewGroup
import android.widget.TextView
import app.analytics.ConfigStore
import com.android.billingclient.api.BillingClient
import com.google.firebase.analytics.FirebaseAnalytics
import fast.speed.vpn.bat.host.Host
import fast.speed.vpn.bat.loading.view_model.LoadingViewModel
import fast.speed.vpn.bat.purchase.PurchaseActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.ConscryptMode

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class MainActivityTest {
    @After
    fun unpaid() = BillingClient.Store.purchases.clear()


    /** The job: two tabs that switch and stay alive, the upgrade button and the Home badge, back. */
    @Test
    fun tabsUpgradeAndBadge() {
        val host = Host().home()
        val main = host.activities.single { it is MainActivity } as MainActivity
        assertTrue(LoadingViewModel.mainVisible)

        val tabs = main.databinding.tabLayout
        // Each tab's custom view is a ViewGroup whose second child is the label TextView;
        // selection is read from the view's isSelected.
        val views = (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.customView as ViewGroup }
        assertEquals(listOf("Home", "Account"), views.map { (it.getChildAt(1) as TextView).text.toString() })
        assertTrue(views[0].isSelected && !views[1].isSelected)
        host.tap("Account")
        host.waitFor(500)
        assertTrue(host.find("Restore purchases") != null && host.find("connectImg") == null && views[1].isSelected)
        host.tap("Home")
        host.waitFor(500)
        assertTrue(host.find("connectImg") != null && views[0].isSelected)
        // Exactly two fragments exist after switching both ways, and neither has lost its view.
        assertTrue(main.supportFragmentManager.fragments.size == 2 && main.supportFragmentManager.fragments.all { it.view != null })

        // The Home badge, paid: the plan's event, and a VIP user has no badge.
        val events = FirebaseAnalytics.EVENTS.size
        host.tap("purchaseImg").also { host.settle() }
        assertTrue(host.top is PurchaseActivity && ConfigStore.getValue("fragmentPointClicked", false))
        // With a purchase queued in the billing store, the Weekly tap below completes as paid and
        // leads back to main.
        BillingClient.Store.purchases.add(Host.purchase())
        host.tap("Weekly").also { host.settle() }
        host.waitFor(1500)
        assertSame(main, host.top)
        assertNull(host.find("purchaseImg"))
        // Since the baseline, the only event starting with "subpage" is the weekly pay event.
        assertEquals(listOf("subpage_pay_week"), FirebaseAnalytics.EVENTS.drop(events).map { it.name }.filter { it.startsWith("subpage") })
        // The upgrade button's click is remembered.
        host.tap("upgradeImg").also { host.settle() }
        assertTrue(host.top is PurchaseActivity && main.mainPointClicked.get()!! && ConfigStore.getValue("mainPointClicked", false))
        host.back()
        host.settle()
        assertSame(main, host.top)

        // Back on Home does not finish MainActivity; Home stays shown.
        host.back()
        host.settle()
        assertFalse(main.isFinishing)
        assertNotNull(host.find("connectImg"))
        // A fresh MainActivity must show mainPointClicked as true, so the flag outlives the
        // instance that set it.
        host.step("start main.MainActivity") // a new main screen remembers the upgrade button's click
        assertTrue(host.top !== main && (host.top as MainActivity).mainPointClicked.get()!!)
    }
}
