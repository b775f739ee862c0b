/*
 * Records the services request's outcome in the LoadingViewModel, then calls navigateAway with the
 * view model's current timedOut flag, as the announcement and upgrade callbacks also do.
 */
package app.loading.callback

import app.http.HttpCallback
import fast.speed.vpn.bat.loading.view_model.LoadingViewModel

class LoadingServicesCallback(private val viewModel: LoadingViewModel) : HttpCallback {
    override fun onError(httpCallBackError: HttpCallback.ErrorType, code: Int, desc: String) {
        // Sets -1 on failure and 1 on success. Navigation is attempted either way.
        viewModel.servicesResult = -1
        viewModel.navigateAway(viewModel.timedOut)
    }

    override fun onSuccess(obj: String) {
        viewModel.servicesResult = 1
        viewModel.navigateAway(viewModel.timedOut)
    }

}
