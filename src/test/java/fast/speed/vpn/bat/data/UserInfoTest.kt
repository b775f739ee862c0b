/*
 * Checks how UserInfo stores user state in ConfigStore and reports changes to it: setInfo saves
 * the token, end date and state and notifies listeners, and restart stands in for a new process by
 * resetting the in-memory fields before init reloads them. The listener records each before/after
 * pair in changes, and detach removes it after every test because UserInfo.listeners lives longer
 * than one test.
 */
package fast.speed.vpn.bat.data

import android.util.Base64
import app.analytics.ConfigStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.ConscryptMode

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class UserInfoTest {
    private val changes = ArrayList<Pair<UserInfo.UserState, UserInfo.UserState>>()
    private val listener = object : UserInfo.UserStateChangeListener {
        override fun userStateChanged(beforeState: UserInfo.UserState, currentUserState: UserInfo.UserState) {
            changes += beforeState to currentUserState
        }
    }

    @After
    fun detach() {
        UserInfo.listeners.remove(listener)
    }

    /** What a new process has before UserInfo.init: the defaults, not the stored values. */
    private fun restart() {
        // Writes the field defaults by reflection, so any value seen after init can only have come
        // from storage.
        for ((name, value) in listOf("userToken" to "", "endDate" to 0L, "userState" to UserInfo.UserState.Free)) {
            UserInfo::class.java.getDeclaredField(name).apply { isAccessible = true }.set(UserInfo, value)
        }
        UserInfo.init()
    }

    @Test
    fun vipSurvivesRestartWithTokenStoredEncoded() {
        UserInfo.listeners.add(listener)
        UserInfo.setInfo(UserData("token-1234567890abcdef", "1900000000000", UserData.VIP))
        assertEquals(listOf(UserInfo.UserState.Free to UserInfo.UserState.Vip), changes)

        val stored = ConfigStore.getValue(UserInfo.KEY_USER_TOKEN, "")
        // The token is stored as Base64 of its bytes XORed with the bytes of the stored
        // "TimeStamp" value, the key repeating as needed; the next lines undo that.
        val key = ConfigStore.getValue("TimeStamp", "").toByteArray()
        val bytes = Base64.decode(stored, Base64.NO_WRAP)
        assertNotEquals("token-1234567890abcdef", String(bytes))
        assertEquals("token-1234567890abcdef", String(ByteArray(bytes.size) { (bytes[it].toInt() xor key[it % key.size].toInt()).toByte() }))

        restart()
        assertEquals(UserInfo.UserState.Vip, UserInfo.userState)
        assertEquals(1900000000000L, UserInfo.endTime)
        assertEquals("token-1234567890abcdef", UserInfo.token)
    }

    @Test
    fun anyStateButVipIsFreeWithNoDateOrToken() {
        // Made VIP before the listener is attached, so only the downgrade that follows is
        // recorded.
        UserInfo.setInfo(UserData("t", "1900000000000", UserData.VIP))
        UserInfo.listeners.add(listener)
        // The test expects this lowercase state to count as not VIP, which also clears the date
        // and token.
        UserInfo.setInfo(UserData("t2", "1900000000001", "vip"))
        assertEquals(listOf(UserInfo.UserState.Vip to UserInfo.UserState.Free), changes)
        restart()
        assertEquals(UserInfo.UserState.Free, UserInfo.userState)
        assertEquals(0L, UserInfo.endTime)
        assertEquals("", UserInfo.token)
        // The default here is true, so reading false means the state flag was stored as false.
        assertFalse(ConfigStore.getValue(UserInfo.KEY_USER_STATE, true))
    }
}
