/*
 * Carries a user state for UserInfo.setInfo, which treats only a userState equal to VIP as paid
 * and then parses endTimeStamp as a Long.
 */
package fast.speed.vpn.bat.data

/**
 * @Description: user state
 */
data class UserData(
    val token: String = "",
    val endTimeStamp: String = "",
    val userState: String,
    val uId: Int = 0,
    val lastPurchase: Any? = null
) {

    companion object {

        val FREE = "Triel"

        val VIP = "VIP"
    }
}
