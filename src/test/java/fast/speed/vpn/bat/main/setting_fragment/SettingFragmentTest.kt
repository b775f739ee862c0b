/*
 * Tests of the Account tab (SettingFragment) against the local server. The first restores a bought
 * monthly plan and checks that the user becomes VIP with an end date 30 days later, then opens the
 * privacy page. The second checks the version row while checking, when current, when outdated and
 * when offline. The server's versions object is shared, so keep() saves its latest value before
 * each test and reset() puts it back and clears purchases.
 */
package fast.speed.vpn.bat.main.setting_fragment

import android.net.ConnectivityManager
import androidx.databinding.Observable
import com.android.billingclient.api.BillingClient
import fast.speed.vpn.bat.R
import fast.speed.vpn.bat.activity.TextActivity
import fast.speed.vpn.bat.data.UserInfo
import fast.speed.vpn.bat.general.alert.AlertDialogActivity
import fast.speed.vpn.bat.host.Host
import fast.speed.vpn.bat.main.MainActivity
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class SettingFragmentTest {
    /**
     * A getter, so each read fetches the server's current versions object; setting latest on it
     * changes what the server reports.
     */
    private val versions get() = Host.server!!.data.getJSONObject("versions")
    private lateinit var latest: String

    @Before
    fun keep() {
        latest = versions.getString("latest")
    }

    @After
    fun reset() {
        BillingClient.Store.purchases.clear()
        versions["latest"] = latest
    }

    /**
     * Opens Home, switches to the Account tab, and returns the host together with the fragment the
     * tests drive.
     */
    private fun account(): Pair<Host, SettingFragment> {
        val host = Host().home()
        host.tap("Account")
        host.waitFor(300)
        return host to host.fragment<SettingFragment>()
    }

    /** The Account tab: free, then restore with a bought month: loading, success dialog, pro with its end date; the text pages. */
    @Test
    fun restoreShowsProAndPagesOpen() {
        val (host, fragment) = account()
        assertTrue(fragment.isFree.get()!!)
        val bought = System.currentTimeMillis()
        // An acknowledged monthly purchase made now; its time is the base of the end date checked
        // below.
        BillingClient.Store.purchases.add(Host.purchase("month", "o2", "t2", bought, acknowledged = true))

        host.tap("Restore purchases")
        host.until(5000) { host.find("Purchase status updated") != null }
        // Only the success dialog remains, because the loading dialog has already closed.
        assertEquals(1, host.dialogs().size) // the loading dialog (shown and gone within the loopback round trip) is dismissed
        assertFalse(fragment.loadingDialog.isAdded)
        assertFalse(fragment.isFree.get()!!)
        // 30 × 86,400,000 = 2,592,000,000 ms is added to the purchase time, and the sum is
        // formatted as yyyy-MM-dd.
        val end = SimpleDateFormat("yyyy-MM-dd").format(bought + 30 * 86_400_000L)
        assertEquals("Premium until $end", fragment.expireText.get())
        assertEquals(UserInfo.UserState.Vip, UserInfo.userState)
        host.back()

        host.tap("Privacy policy")
        host.settle()
        val page = host.top as TextActivity
        assertEquals(fragment.getString(R.string.privacy_policy), page.title)
        host.back()
        host.settle()
        assertTrue(host.top is MainActivity)
    }

    /** Version icon: checking while a check runs, complete when current, low with the upgrade dialog when older, low offline. */
    @Test
    fun versionIconStates() {
        val (host, fragment) = account()
        val checking = CopyOnWriteArrayList<Boolean>() // the reply may land on the network thread at once
        fragment.isChecking.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) { checking += fragment.isChecking.get()!! }
        })
        host.tap("Version")
        host.until(5000) { !fragment.isChecking.get()!! }
        // Exactly one start and one end of checking: true, then false, with no repeats.
        assertEquals(listOf(true, false), checking)
        host.settle()
        assertEquals(R.mipmap.ic_version_complete, fragment.versionIcon)

        // A latest version far above the app's own makes every later check find the app outdated.
        versions["latest"] = "99.0.0"
        for (i in 1..2) { // the second check finds the upgrade alert queued by the first
            host.tap("Version")
            host.until(5000) { host.top is AlertDialogActivity }
            assertTrue(host.top is AlertDialogActivity)
            host.settle()
            assertEquals(R.mipmap.ic_version_low, fragment.versionIcon)
            host.back()
            host.settle()
        }

        // Removes every network and the active one, so the check sees no connection.
        shadowOf(host.app.getSystemService(ConnectivityManager::class.java)).run { clearAllNetworks(); setActiveNetworkInfo(null) }
        host.tap("Version")
        host.settle()
        // Offline, the check shows the no_network toast; the icon stays low from the earlier check
        // and isChecking ends false.
        assertEquals(host.app.getString(R.string.no_network), ShadowToast.getTextOfLatestToast())
        assertEquals(R.mipmap.ic_version_low, fragment.versionIcon)
        assertFalse(fragment.isChecking.get()!!)
    }
}
