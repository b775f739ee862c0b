package app.main.speedtest

import app.analytics.UserAccount
import app.country.LocationData
import app.http.HttpCallback
import com.alibaba.fastjson.JSONObject
import com.android.billingclient.api.BillingClient
import fast.speed.vpn.bat.data.GeneralData
import fast.speed.vpn.bat.data.UserInfo
import fast.speed.vpn.bat.host.Host
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.ConscryptMode
import proxy.client.base.database.ProfileManager
import proxy.client.base.preference.Preferences
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class ServerSelectorTest {
    private val host = Host().apply { online() }
    private val servers get() = Host.server!!.data.getJSONArray("servers")

    /** What a selector's request ends with: "ok" or the error code, in order. */
    private fun select(code: String): List<String> {
        val outcomes = CopyOnWriteArrayList<String>()
        ServerSelector().requestServerConfigs(LocationData(code = code), object : HttpCallback {
            override fun onError(httpCallBackError: HttpCallback.ErrorType, code: Int, desc: String) { outcomes += "$code" }
            override fun onSuccess(obj: String) { outcomes += "ok" }
        })
        host.until(15_000) { outcomes.isNotEmpty() }
        host.waitFor(1500) // anything that still follows the first outcome
        return outcomes
    }

    private fun savedHost() = ProfileManager.getProfile(Preferences.store.getLong("profileId", -1))?.host

    @After
    fun tearDown() {
        BillingClient.Store.purchases.clear()
        UserAccount.resetToFree()
        servers.removeIf { (it as JSONObject).getString("host") == "127.0.0.9" }
    }

    @Test
    fun picksTheFastestServerThatAnswersItsPing() {
        // Listed by the server but unknown to the ping: 100% loss, so round trip 0, which sorts first.
        servers.add(0, JSONObject.parseObject("""{"country":"United States","code":"us","premium":false,"host":"127.0.0.9","port":1,"password":"x","method":"aes-256-gcm"}"""))
        assertEquals(listOf("ok"), select(LocationData.defaultCode))
        assertEquals("127.0.0.3", savedHost())
        assertEquals("127.0.0.3", GeneralData.Url.ssIp)
    }

    @Test
    fun vipTokenRefusedRetriesAfterRestoringPurchases() {
        UserAccount.resetToFree()
        // No purchase: each 400777 re-checks billing and asks again; after 3 rounds it gives up once.
        assertEquals(listOf("-1"), select("jp"))

        // A purchase found on re-check is restored with the server, whose new token opens the premium country.
        BillingClient.Store.purchases.add(Host.purchase())
        assertEquals(listOf("ok"), select("jp"))
        assertEquals("127.0.0.5", savedHost())
        assertEquals(UserInfo.UserState.Vip, UserInfo.userState)
    }
}
