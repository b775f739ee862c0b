/*
 * Describes an upgrade offer; suggest takes one of the companion codes OK, Suggest or Force,
 * defaulting to OK.
 */
package fast.speed.vpn.bat.general.alert.data

class UpgradeData(val suggest: Int? = OK, val vName: String? = null, val vCode: String? = null,
                  val title: String? = null,
                  val content: String? = null
) {

    companion object {
        val OK: Int = 1
        val Suggest: Int = 2
        val Force: Int = 3
    }
}
