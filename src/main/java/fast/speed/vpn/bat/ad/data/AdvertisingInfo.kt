/*
 * One placement's click and show counts, along with its ad sources.
 */
package fast.speed.vpn.bat.ad.data

data class AdvertisingInfo(
    val clickNum: Int = 10,
    val showNum: Int = 5,
    val source: ArrayList<AdSource> = arrayListOf()
)
