package fast.speed.vpn.bat.general.alert

import app.alert.AlertManager
import app.http.CallbackWrapper
import fast.speed.vpn.bat.R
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
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.ConscryptMode
import org.robolectric.shadows.ShadowToast
import proxy.client.base.AppCore
import proxy.client.base.database.ProfileManager
import proxy.client.base.preference.Preferences
import proxy.client.base.service.ServiceState

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class AlertJobTest {
    private val versions = Host.server!!.data.getJSONObject("versions")
    private val saved = HashMap(versions)

    @After
    fun tearDown() {
        versions.putAll(saved)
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

        // 25001 in any answer shows the limit dialog; a connection reaching Connected meanwhile is reset.
        val fragment = host.fragment<MainFragment>()
        Preferences.store.putLong("profileId", ProfileManager.createProfile().id)
        CallbackWrapper(null).onSuccess("{\"c\":25001,\"m\":\"quota\"}")
        host.settle()
        assertNotNull(host.find(host.app.getString(R.string.limit)))
        AppCore.startService()
        assertTrue(host.until(3000) { fragment.state == ServiceState.Stopped })
        while (host.dialogs().isNotEmpty()) host.step("tap actionBtn")
        // Dismissed, it is armed again for the next 25001.
        assertFalse(AlertManager.limitShown)
        CallbackWrapper(null).onSuccess("{\"c\":25001,\"m\":\"quota\"}")
        host.settle()
        assertNotNull(host.find(host.app.getString(R.string.limit)))
        host.step("tap actionBtn")

        // 400400 runs the version check: a forced upgrade, which neither its close nor back dismisses.
        versions["minimum"] = "1.0.1"
        CallbackWrapper(null).onSuccess("{\"c\":400400}")
        assertTrue(host.until(5000) { host.find("Update required") != null })
        assertNull(host.find("cancelImg"))
        host.step("back")
        host.step("tap actionBtn")
        assertNotNull(host.find("Update required"))
    }
}
