/*
 * Plain holder of one server's connection settings, each defaulting to empty text or zero.
 */
package fast.speed.vpn.bat.main.main_fragment.data

class VpnConfig(
    val dest: String = "",
    val port: Int = 0,
    val pwd: String = "",
    val enc: String = "",
    val ctName: String = "",
    val ctrCode: String = "",
    var timeOut:Int?=0
)
