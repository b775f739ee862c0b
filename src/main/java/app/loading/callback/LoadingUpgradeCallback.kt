/*
 * Stores the upgrade check's outcome for the loading screen. The callback keeps no state of its
 * own beyond the view model reference it is given at construction.
 */
package app.loading.callback

import app.http.HttpCallback
import fast.speed.vpn.bat.loading.view_model.LoadingViewModel

class LoadingUpgradeCallback(private val viewModel: LoadingViewModel) : HttpCallback {
    override fun onSuccess(obj: String) {
        // Sets upgradeResult to 1 on success or -1 on failure, then attempts navigation.
        viewModel.upgradeResult = 1
        viewModel.navigateAway(viewModel.timedOut)
    }

    override fun onError(httpCallBackError: HttpCallback.ErrorType, code: Int, desc: String) {
        viewModel.upgradeResult = -1
        viewModel.navigateAway(viewModel.timedOut)
    }

}
