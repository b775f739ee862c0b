/*
 * Writes the announcement request's outcome into the shared LoadingViewModel, beside the services
 * and upgrade results that the other two loading callbacks set, and then hands control to
 * navigateAway.
 */
package app.loading.callback

import app.http.HttpCallback
import fast.speed.vpn.bat.loading.view_model.LoadingViewModel

class LoadingAnnouncementCallback(private val viewModel: LoadingViewModel) : HttpCallback {

    override fun onSuccess(obj: String) {
        // Sets announcementResult to 1 or -1 by outcome, then always attempts navigation.
        viewModel.announcementResult = 1
        viewModel.navigateAway(viewModel.timedOut)
    }

    override fun onError(httpCallBackError: HttpCallback.ErrorType, code: Int, desc: String) {
        viewModel.announcementResult = -1
        viewModel.navigateAway(viewModel.timedOut)
    }

}
