/*
 * Keeps the user's tier, subscription end time and token in memory, and every setter persists its
 * value to ConfigStore. init must run first to load the stored values, undoing the token's
 * encoding with the saved timestamp. setInfo then applies a UserData, clears the end time and
 * token for free users, and tells each registered listener the old and new state.
 */
package fast.speed.vpn.bat.data

import android.util.Base64
import app.analytics.ConfigStore

/**
 * @Description: 用户信息
 */
object UserInfo {

    enum class UserState {
        Free, Vip
    }

    val KEY_USER_STATE = "UserVipState"

    val KEY_USER_TOKEN = "UserVipToken"

    private var userToken: String = ""
        set(value) {
            // Each real change uses a new timestamp as the key, so the stored bytes differ on
            // every write. Clearing the token to an empty string still writes an empty token.
            if (field != value) {
                field = value
                val timeStamp = System.currentTimeMillis()
                // the token is stored XOR-ed with the timestamp string and Base64-encoded
                val keyByteArray = timeStamp.toString().toByteArray(Charsets.UTF_8)
                val originalDataByteArray = value.toByteArray(Charsets.UTF_8)
                // The key is the decimal digits of the millis, reused in a cycle: with a 13-digit
                // key, token byte 13 pairs with digit 0 again. XOR is its own inverse, so init
                // runs the same loop to decode.
                for (i in originalDataByteArray.indices) {
                    originalDataByteArray[i] =
                        (keyByteArray[i % keyByteArray.size].toInt() xor originalDataByteArray[i].toInt()).toByte()
                }
                ConfigStore.putValue(KEY_USER_TOKEN, Base64.encodeToString(originalDataByteArray, Base64.NO_WRAP))
                ConfigStore.putValue("TimeStamp", timeStamp.toString())
            }
        }

    val token: String
        get() {
            return userToken
        }

    val KEY_USER_END_DATE = "UserVipEndDate"

    private var endDate = 0L
        set(value) {
            if (field != value) {
                field = value
                ConfigStore.putValue(KEY_USER_END_DATE, field)
            }
        }

    val endTime: Long
        get() {
            return endDate
        }


    var userState: UserState = UserState.Free
        /**
         * Writes true for Vip on every assignment, even when the value is unchanged.
         */
        private set(value) {
            field = value
            ConfigStore.putValue(KEY_USER_STATE, field == UserState.Vip)
        }

    fun init() {
        endDate = ConfigStore.getValue(KEY_USER_END_DATE, 0L)
        userState = if (ConfigStore.getValue(KEY_USER_STATE, false)) {
            UserState.Vip
        } else {
            UserState.Free
        }
        // Decoding through the setter re-encodes the token under a fresh timestamp whenever it
        // differs from the in-memory value.
        userToken =
            (ConfigStore.getValue("TimeStamp", "") ?: "").let {
                // No saved timestamp means no stored token, so the token stays empty.
                if (it.isEmpty()) {
                    ""
                } else {
                    val originalDataByteArray =
                        Base64.decode(ConfigStore.getValue(KEY_USER_TOKEN, ""), Base64.NO_WRAP)
                    val keyByteArray = it.toByteArray(Charsets.UTF_8)
                    for (i in originalDataByteArray.indices) {
                        originalDataByteArray[i] =
                            (keyByteArray[i % keyByteArray.size].toInt() xor originalDataByteArray[i].toInt()).toByte()
                    }
                    String(originalDataByteArray, Charsets.UTF_8)
                }
            }
    }

    fun setInfo(userData: UserData) {
        // Listeners are called on every setInfo, even when the state did not change.
        val before = this.userState
        this.userState =
            if (UserData.VIP == userData.userState) {
                UserState.Vip
            } else {
                UserState.Free
            }
        if (this.userState == UserState.Free) {
            endDate = 0
            userToken = ""
        } else {
            // A non-numeric endTimeStamp throws here, after userState has already switched and
            // before any listener runs.
            endDate = userData.endTimeStamp.toLong()
            userToken = userData.token
        }
        listeners.forEach {
            it.userStateChanged(before, this.userState)
        }
    }


    val listeners = ArrayList<UserStateChangeListener>()

    interface UserStateChangeListener {

        fun userStateChanged(beforeState: UserState, currentUserState: UserState)
    }
}
