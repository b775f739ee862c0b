/*
 * Checks LocationsActivity, the country list. It covers building rows from the JSON cached under
 * LocationInfoName/LocationInfoKey or fetched from the server, how free and premium rows differ
 * for free and VIP users, marking of the current choice, the confirmation dialog shown while
 * connected, and the whole pick flow from Home through Host. Rows are read through the adapter of
 * mListView. MainActivity.vpnState is static and shared by tests, so it is set to Idle before and
 * after each test, and the billing store and user state are reset after each.
 */
package fast.speed.vpn.bat.activity.location

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.analytics.UserAccount
import app.country.LocationData
import com.android.billingclient.api.BillingClient
import fast.speed.vpn.bat.R
import fast.speed.vpn.bat.data.UserData
import fast.speed.vpn.bat.data.UserInfo
import fast.speed.vpn.bat.databinding.DialogChangeVpnBinding
import fast.speed.vpn.bat.host.Host
import fast.speed.vpn.bat.main.MainActivity
import fast.speed.vpn.bat.main.main_fragment.MainFragment
import fast.speed.vpn.bat.purchase.PurchaseActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import proxy.client.base.service.ServiceState

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class LocationsTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * A cached object in which "fr" lists free countries and "pr" premium ones, each entry holding
     * a name and code under "ctr".
     */
    private val cached = """{"fr":[{"ctr":{"name":"United States","code":"us"}},{"ctr":{"name":"Germany","code":"de"}}],"pr":[{"ctr":{"name":"Japan","code":"jp"}}]}"""

    @Before
    fun reset() {
        MainActivity.vpnState = ServiceState.Idle
    }

    @After
    fun restore() {
        BillingClient.Store.purchases.clear()
        UserAccount.resetToFree()
        MainActivity.vpnState = ServiceState.Idle
    }

    /**
     * commit writes synchronously, so the activity opened next reads the new value.
     */
    private fun cache(json: String) = app.getSharedPreferences("LocationInfoName", Context.MODE_PRIVATE).edit().putString("LocationInfoKey", json).commit()

    /**
     * The choice travels as the ChoiceLocation extra, and the looper is idled so the list is built
     * before returning.
     */
    private fun open(choice: LocationData = LocationData()) = Robolectric.buildActivity(LocationsActivity::class.java,
        Intent(app, LocationsActivity::class.java).putExtra("ChoiceLocation", choice)).setup().get().also { idle() }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun rows(a: LocationsActivity) = (0 until a.binding.mListView.adapter.count).map { a.binding.mListView.adapter.getItem(it) as LocationData }
    private fun names(a: LocationsActivity) = rows(a).map { it.countryName }
    /**
     * The row index is used as the click position by host.item.
     */
    private fun position(host: Host, name: String) = names(host.top as LocationsActivity).indexOf(name)

    /** The job from Home: a free pick comes back; a premium pick unpaid changes nothing, paid it applies. */
    @Test
    fun pickCountriesFromHome() {
        val host = Host().home()
        host.tap("view"); host.settle()
        // The server's list is sorted by name after AUTO.
        assertEquals(listOf("AUTO", "Germany", "Japan", "Singapore", "United Kingdom", "United States"), names(host.top as LocationsActivity))
        // A free pick closes the list, so Home shows Germany with code "de".
        host.item(position(host, "Germany")); host.settle()
        host.back(); host.settle()
        val fragment = host.fragment<MainFragment>()
        assertEquals("de", fragment.location.code)
        assertTrue(host.find("Germany") != null)

        host.tap("view"); host.settle()
        // A premium pick by an unpaid user opens PurchaseActivity. Going back leaves the selection
        // at "de".
        host.item(position(host, "Japan")); host.settle()
        assertTrue(host.top is PurchaseActivity)
        host.back(); host.settle()
        assertEquals("de", (host.top as LocationsActivity).selectedLocation.code)

        BillingClient.Store.purchases.add(Host.purchase())
        // With a purchase in the store, tapping Weekly restores it. The purchase screen closes and
        // Japan becomes the selection, which Home then takes.
        host.item(position(host, "Japan")); host.settle()
        host.tap("Weekly"); host.settle()
        host.until(5000) { host.top !is PurchaseActivity }
        assertEquals("jp", (host.top as LocationsActivity).selectedLocation.code)
        host.back(); host.settle()
        assertEquals("jp", fragment.location.code)

        // Connected, a confirmed pick: Home stops the VPN and shows the new location.
        host.tap("connectImg")
        // Connects and waits up to 15 seconds for the Connected state.
        assertTrue(host.until(15000) { fragment.state == ServiceState.Connected })
        host.waitFor(500)
        host.tap("view"); host.settle()
        host.item(position(host, "Singapore")); host.settle()
        // Picking while connected asks for confirmation. Confirming returns to Home, which stops
        // the VPN within 3 seconds and shows Singapore.
        host.tap(app.getString(R.string.confirm)); host.settle()
        assertTrue(host.top is MainActivity)
        assertTrue(host.until(3000) { fragment.state == ServiceState.Stopped })
        assertEquals("sg", fragment.location.code)
        assertTrue(host.find("Singapore") != null)
    }

    /** A cached object: a free user gets "fr" (free) and "pr" (premium) sorted after AUTO, a VIP user "pr" alone; a plain array is all free. */
    @Test
    fun loadLocationsFromObjectOrArray() {
        cache(cached)
        val free = open()
        // Premium Japan is sorted among the free rows, and its row is the only one with isFree
        // false.
        assertEquals(listOf("AUTO", "Germany", "Japan", "United States"), names(free))
        assertEquals(listOf(true, true, false, true), rows(free).map { it.isFree })

        // A VIP whose end time is one day ahead sees only the "pr" rows after AUTO.
        UserInfo.setInfo(UserData(userState = UserData.VIP, endTimeStamp = "${System.currentTimeMillis() + 86_400_000}"))
        assertEquals(listOf("AUTO", "Japan"), names(open()))

        // A plain array has no free/premium split, so every row is free, sorted by name.
        cache("""[{"ctr":{"name":"Japan","code":"jp"}},{"ctr":{"name":"Brazil","code":"br"}}]""")
        val array = open()
        assertEquals(listOf("AUTO", "Brazil", "Japan"), names(array))
        assertTrue(rows(array).all { it.isFree })
    }

    /** The current choice is marked, AUTO no longer; picking it again asks nothing. */
    @Test
    fun choiceMarking() {
        cache(cached)
        MainActivity.vpnState = ServiceState.Connected
        val a = open(LocationData("Japan", "jp", isFree = false))
        // The row for Japan at index 2 is marked, and AUTO at index 0 is not.
        assertEquals(listOf(false, false, true, false), rows(a).map { it.choice })

        // Picking the current choice again while connected opens no dialog.
        a.selectLocation(rows(a)[2])
        assertNull(ShadowDialog.getLatestDialog())
    }

    /** While connected a pick asks first: cancel keeps the choice. */
    @Test
    fun pickWhileConnectedAsks() {
        cache(cached)
        val a = open()
        MainActivity.vpnState = ServiceState.Connected // after the start, where a Home left by another test reports its state
        // Position 3 is United States in the list AUTO, Germany, Japan, United States.
        a.binding.mListView.performItemClick(null, 3, 3)
        idle()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // The dialog's content is a data-bound DialogChangeVpnBinding, which gives access to its
        // buttons.
        val buttons = DataBindingUtil.getBinding<DialogChangeVpnBinding>(dialog.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))!!
        assertEquals(app.getString(R.string.cancel), buttons.cancelButton.text)
        buttons.cancelButton.performClick()
        assertFalse(dialog.isShowing)
        // Cancel keeps the previous selection and leaves the activity open.
        assertEquals("-1", a.selectedLocation.code)
        assertFalse(a.isFinishing)
    }

    /** Nothing cached: the list comes from the server (a loading dialog meanwhile) and is cached; offline a toast and AUTO alone. */
    @Test
    fun noCacheFetchesFromServerOrStaysAuto() {
        // With nothing cached and the server online, the list has to be fetched.
        Host().online()
        val a = open()
        // Polls for up to about 5 seconds until the adapter is set and the LoadingDialog is gone.
        for (i in 0 until 100) if (a.binding.mListView.adapter == null || a.supportFragmentManager.findFragmentByTag("LoadingDialog") != null) { Thread.sleep(50); idle() }
        assertEquals(listOf("AUTO", "Germany", "Japan", "Singapore", "United Kingdom", "United States"), names(a))
        assertNull(a.supportFragmentManager.findFragmentByTag("LoadingDialog")) // dismissed
        // The server's answer was cached, and it includes the premium "pr" list.
        assertTrue(app.getSharedPreferences("LocationInfoName", Context.MODE_PRIVATE).getString("LocationInfoKey", "")!!.contains("\"pr\""))

        cache("{}")
        // With "{}" cached and every network removed, the activity shows the no-network toast and
        // lists AUTO alone.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).clearAllNetworks()
        val offline = open()
        assertEquals(app.getString(R.string.no_network), ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("AUTO"), names(offline))
    }
}
