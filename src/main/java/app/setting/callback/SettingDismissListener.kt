/*
 * Dismiss listener for the upgrade alert that takes no action when the alert closes.
 */
package app.setting.callback

import app.alert.listener.AlertDismissListener

class SettingDismissListener : AlertDismissListener {
    override fun onDismiss() {
    }
}
