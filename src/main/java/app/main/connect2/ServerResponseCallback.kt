/*
 * Turns a server request's result into MainViewModel's admin state: Failed on error and Ready on
 * success. For each outcome it also logs a connect event and a server event to Firebase Analytics.
 */
package app.main.connect2

import app.http.HttpCallback
import fast.speed.vpn.bat.MyApplication
import fast.speed.vpn.bat.main.main_fragment.data.AdminState
import fast.speed.vpn.bat.main.main_fragment.view_model.MainViewModel

class ServerResponseCallback(private val viewModel: MainViewModel) : HttpCallback {

    override fun onError(httpCallBackError: HttpCallback.ErrorType, code: Int, desc: String) {
        if ("connect_fail" != "") {
            MyApplication.firebaseAnalytics.logEvent("connect_fail", null)
        }
        if ("server_fail" != "") {
            MyApplication.firebaseAnalytics.logEvent("server_fail", null)
        }
        viewModel.setAdminState(AdminState.Failed)
    }

    override fun onSuccess(obj: String) {
        // On success the admin state is updated before the two events are logged; on error the
        // events are logged first.
        viewModel.setAdminState(AdminState.Ready)
        if ("connect_success" != "") {
            MyApplication.firebaseAnalytics.logEvent("connect_success", null)
        }
        if ("server_success" != "") {
            MyApplication.firebaseAnalytics.logEvent("server_success", null)
        }
    }
}
