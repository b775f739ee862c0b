/*
 * Lifecycle events an ad reports to its caller, with AdFailedState telling why a load or show did
 * not happen.
 */
package app.ad.callback

interface AdCallback {
    fun onAdLoaded()
    fun onAdClicked()
    fun onAdShown()
    fun onAdClosed()
    fun onAdFailed(adFailedState: AdFailedState)

    enum class AdFailedState(name: String) {
        Failed("failed"),
        Limit("limit"),
        TimeOut("timeOut"),
        ToSave("toSave");
    }
}
