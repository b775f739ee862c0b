package fast.speed.vpn.bat.general.alert

import app.alert.AlertData
import app.alert.AlertManager
import fast.speed.vpn.bat.R
import fast.speed.vpn.bat.general.alert.views.LimitFragment
import fast.speed.vpn.bat.general.alert.views.UpgradeFragment
import fast.speed.vpn.bat.host.Host
import fast.speed.vpn.bat.main.MainActivity
import fast.speed.vpn.bat.main.main_fragment.MainFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.ConscryptMode
import org.robolectric.shadows.ShadowToast
import proxy.client.base.service.ServiceState

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class AlertJobTest {
    private val server = Host.server!!
    private val versions = server.data.getJSONObject("versions")
    private val saved = HashMap(versions)
    private val quota = server.data["freeDailyQuota"]

    @After
    fun tearDown() {
        versions.putAll(saved)
        server.data["freeDailyQuota"] = quota
        AlertManager.alertQueue.clear()
    }

    @Test
    fun queuedAlertsChainAndServerCodesShowTheirDialogs() {
        versions["latest"] = "1.0.1"
        val host = Host().launch()
        host.waitFor(3000)

        // The suggested upgrade outranks the announcement; its button sends the store page and closes it.
        assertNotNull(host.find("Update available"))
        assertNotNull(host.find("cancelImg"))
        host.step("tap actionBtn")
        assertEquals("market://details?id=fast.speed.vpn.bat", host.external.last().data.toString())
        // Then the announcement: its button closes it and offers the link (no browser here: a toast).
        assertNotNull(host.find("New servers in Japan and Singapore are now online."))
        host.step("tap Learn more")
        assertEquals("Incorrect link or no browser", ShadowToast.getTextOfLatestToast())
        assertTrue(host.top is MainActivity && host.dialogs().isEmpty())

        // Past the free daily quota, the node's check after a connect answers 25001: the limit dialog over
        // a connection that stays up. After OK, Home is not stuck: a tap disconnects, and the next
        // connect over the quota shows the limit again.
        server.data["freeDailyQuota"] = 0
        val fragment = host.fragment<MainFragment>()
        repeat(2) {
            host.tap("connectImg")
            assertTrue(host.until(15000) { host.find(host.app.getString(R.string.limit)) != null })
            assertEquals(ServiceState.Connected, fragment.state)
            assertEquals(25001, fragment.ssCheckInfo["code"]) // the node's check answered its caller too
            val limit = (host.top as AlertDialogActivity).supportFragmentManager.fragments.single() as LimitFragment
            assertEquals(host.app.getString(R.string.connect_fail), limit.binding.titleText.text.toString())
            host.step("tap actionBtn")
            assertFalse(AlertManager.limitShown)
            while (host.top !is MainActivity) host.step("back")
            host.tap("connectImg")
            assertTrue(host.until(5000) { fragment.state == ServiceState.Stopped })
        }

        // A connect while the server's minimum version is above the app's: the forced upgrade, which
        // neither its close nor back dismisses.
        versions["minimum"] = "1.0.1"
        host.tap("connectImg")
        assertTrue(host.until(5000) { host.find("Update required") != null })
        assertTrue(host.until(3000) { fragment.state == ServiceState.Failed }) // the server's refusal, not the timeout, ends it
        val upgrade = (host.top as AlertDialogActivity).supportFragmentManager.fragments.single() as UpgradeFragment
        assertEquals("Update required", upgrade.binding.titleText.text.toString())
        assertNull(host.find("cancelImg"))
        host.step("back")
        host.step("tap actionBtn")
        assertNotNull(host.find("Update required"))
    }

    /** A recreated alert screen keeps one dialog; one restarted without its alert closes. */
    @Test
    fun recreatedAlertScreenShowsItsAlertOnce() {
        AlertDialogActivity.alertData = AlertData("T", "D", "OK", AlertManager.AlertType.LimitAlert)
        val screen = Robolectric.buildActivity(AlertDialogActivity::class.java).setup().recreate().get()
        val shown = screen.supportFragmentManager.fragments.single() as LimitFragment
        assertEquals("T", shown.binding.titleText.text.toString())

        AlertDialogActivity::class.java.getDeclaredField("alertData").apply { isAccessible = true }.set(null, null)
        assertTrue(Robolectric.buildActivity(AlertDialogActivity::class.java).create().get().isFinishing)
    }
}
