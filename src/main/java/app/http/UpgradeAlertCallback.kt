/*
 * HTTP callback that shows the upgrade alert on success and ignores every error.
 */
package app.http

import app.alert.AlertManager

class UpgradeAlertCallback : HttpCallback {
    override fun onSuccess(obj: String) {
        AlertManager.showUpgradeAlert(null)
    }

    override fun onError(httpCallBackError: HttpCallback.ErrorType, code: Int, desc: String) {
    }
}
