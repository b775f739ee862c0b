/*
 * End-to-end connect tests against the local test server, Host.server, whose server list is edited
 * in place. The first test points every free server at an address that does not answer, to force
 * Failed. It then restores the servers and connects, checking the chosen profile, the events and
 * BeatService. Last, it disconnects and reconnects as a VIP user. The second test checks that
 * finishing Home still sends a usage report. Edited hosts are saved under a "was" key, and
 * tearDown puts them back and resets the account to free, so a failed assertion does not leave
 * broken hosts for later tests.
 */
package fast.speed.vpn.bat.main.main_fragment

import app.analytics.UserAccount
import com.alibaba.fastjson.JSONObject
import com.google.firebase.analytics.FirebaseAnalytics
import fast.speed.vpn.bat.activity.ConnectResultActivity
import fast.speed.vpn.bat.data.GeneralData
import fast.speed.vpn.bat.data.UserData
import fast.speed.vpn.bat.data.UserInfo
import fast.speed.vpn.bat.host.Host
import fast.speed.vpn.bat.main.MainActivity
import fast.speed.vpn.bat.service.BeatService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.ConscryptMode
import proxy.client.base.database.ProfileManager
import proxy.client.base.preference.Preferences
import proxy.client.base.service.ServiceState

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class ConnectJobTest {
    private val server = Host.server!!
    /**
     * A getter, read afresh each time; the JSONObjects are the server data's own entries, so
     * setting fields on them changes the list the server serves.
     */
    private val freeServers get() = server.data.getJSONArray("servers").map { it as JSONObject }.filter { !it.getBooleanValue("premium") }

    private fun events() = FirebaseAnalytics.EVENTS.map { it.name }

    @After
    fun tearDown() {
        // Puts back any host saved under "was" and removes the key; servers with no "was" key are
        // left as they are.
        freeServers.forEach { s -> s.getString("was")?.let { s["host"] = it; s.remove("was") } }
        UserAccount.resetToFree()
    }

    @Test
    fun connectFailsRetriesConnectsAndDisconnects() {
        val host = Host().launch()
        host.waitFor(3000)
        // Dismisses queued dialogs one by one with their cancel button until none remain, so later
        // taps reach the Home fragment.
        while (host.dialogs().isNotEmpty()) host.step("tap cancelImg") // the start's queued alerts
        val fragment = host.fragment<MainFragment>()

        // No free server answers its ping: Failed, with its message.
        freeServers.forEach { it["was"] = it["host"]; it["host"] = "127.0.0.9" + it.getString("host").last() }
        host.tap("connectImg")
        assertTrue(host.until(15000) { fragment.state == ServiceState.Failed })
        assertTrue(fragment.stateObj.stateName.get()!!.startsWith("Connect fail"))

        // A new tap retries; the fastest answering server is the profile.
        freeServers.forEach { it["host"] = it.remove("was") }
        // Cleared so that the containsAll check below sees only this connection's events.
        FirebaseAnalytics.EVENTS.clear()
        host.tap("connectImg")
        assertTrue(host.until(15000) { host.top is ConnectResultActivity })
        assertEquals(ServiceState.Connected, fragment.state)
        assertEquals("127.0.0.3", ProfileManager.getProfile(Preferences.store.getLong("profileId", -1))!!.host)
        assertEquals("127.0.0.3", GeneralData.Url.ssIp)
        assertTrue(events().toString(), events().containsAll(listOf("appevn_link", "connect_start", "connect_success", "ad_connect_show")))
        assertTrue(BeatService::class.java.name in host.runningServices)

        // Tapping again while Connected stops it; the usage event and report follow.
        host.back()
        host.settle()
        val reports = server.reports.size
        host.tap("connectImg")
        // Stopping is checked right after the tap, before the stop finishes; the wait below covers
        // Stopped and the server report.
        assertEquals(ServiceState.Stopping, fragment.state)
        assertTrue(host.until(5000) { fragment.state == ServiceState.Stopped && server.reports.size > reports })
        assertTrue(events().toString(), "use_1min" in events())
        assertFalse(BeatService::class.java.name in host.runningServices)

        // A VIP user connects with no ad and no result screen.
        UserInfo.setInfo(UserData("tk", "${System.currentTimeMillis() + 86_400_000}", UserData.VIP))
        FirebaseAnalytics.EVENTS.clear()
        host.tap("connectImg")
        assertTrue(host.until(15000) { fragment.state == ServiceState.Connected })
        host.waitFor(500)
        assertTrue(host.top is MainActivity)
        assertFalse(events().toString(), "ad_connect_show" in events())
    }

    /** Home closed by the system still sends its usage report, from the worker thread, after it is gone. */
    @Test
    fun closedHomeSendsItsReport() {
        val host = Host().launch()
        host.waitFor(3000)
        while (host.dialogs().isNotEmpty()) host.step("tap cancelImg")
        val reports = server.reports.size
        // Home is finished directly; the report must still reach the server within 5 s after the
        // activity is gone.
        host.top!!.finish()
        host.settle()
        assertTrue(host.until(5000) { server.reports.size > reports })
    }
}
