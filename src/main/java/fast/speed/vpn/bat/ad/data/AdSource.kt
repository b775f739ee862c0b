/*
 * Describes one ad source with a priority, type and unit id. Its natural order puts higher
 * priority first.
 */
package fast.speed.vpn.bat.ad.data

data class AdSource(
    val source: String = "",
    val priority: Int = 1,
    val adType: String = "",
    val id: String = "", //广告位id
    val config: AdConfig? = null
) : Comparable<AdSource> {

    /**
     * 根据 priority 的值从大到小对 AdSource 进行排序
     */
    override fun compareTo(other: AdSource): Int {
        // Priorities 3 and 1 give -1, so a sort puts 3 before 1.
        return when {
            this.priority == other.priority -> 0
            this.priority > other.priority -> -1
            else -> 1
        }
    }

    companion object {
        val NATIVE = "native"
        val INTERSTITIAL = "interstitial"
        val REWARD = "reward"
    }
}
