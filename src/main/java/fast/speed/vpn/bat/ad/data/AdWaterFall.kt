/*
 * Groups per-placement ad settings with top-level click and show counts that default to 30 and 10.
 */
package fast.speed.vpn.bat.ad.data

data class AdWaterFall(
    val clickNum: Int = 30,
    val showNum: Int = 10,
    val loading: AdvertisingInfo? = null,
    val resultPage: AdvertisingInfo? = null,
    val rewardAd: AdvertisingInfo? = null,
    val connect: AdvertisingInfo? = null
)
