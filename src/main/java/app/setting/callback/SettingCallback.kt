/*
 * Reports an update check back to SettingFragment, and both outcomes reset isChecking to false. An
 * error sets the version icon to -1. A success shows the upgrade alert, then sets -1 if it
 * appeared and 1 if not.
 */
package app.setting.callback

import app.alert.AlertManager
import app.http.HttpCallback
import fast.speed.vpn.bat.main.setting_fragment.SettingFragment

class SettingCallback(private val fragment: SettingFragment) : HttpCallback {
    override fun onError(httpCallBackError: HttpCallback.ErrorType, code: Int, desc: String) {
        fragment.updateVersionIcon(-1)
        fragment.isChecking.set(false)
    }

    override fun onSuccess(obj: String) {
        fragment.isChecking.set(false)
        val shown = AlertManager.showUpgradeAlert(SettingDismissListener())
        val iconState = if (shown) -1 else 1
        fragment.updateVersionIcon(iconState)
    }
}
