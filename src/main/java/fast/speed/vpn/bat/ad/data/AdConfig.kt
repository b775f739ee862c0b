/*
 * Per-source display settings whose defaults are a skip time of 5, no auto-skip, a top probability
 * of 0.5 and every part clickable.
 */
package fast.speed.vpn.bat.ad.data

data class AdConfig(
    val skipTime: Int = 5,
    val autoSkip: Boolean = false,
    val topProbability: Float = 0.5F,
    val iconCanClick: Boolean = true,
    val titleCanClick: Boolean = true,
    val descCanClick: Boolean = true,
    val imgCanClick: Boolean = true,
    val actionCanClick: Boolean = true,
)
