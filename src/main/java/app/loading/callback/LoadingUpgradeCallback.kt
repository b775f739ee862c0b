package app.loading.callback

import app.http.HttpCallback
import fast.speed.vpn.bat.loading.view_model.LoadingViewModel

class LoadingThirdCallback(private val viewModel: LoadingViewModel) : HttpCallback {
    override fun onSuccess(obj: String) {
        // Sets shownCount to 1 on success or -1 on failure, then attempts navigation.
        viewModel.shownCount = 1
        viewModel.navigateAway(viewModel.timedOut)
    }

    override fun onError(httpCallBackError: HttpCallback.ErrorType, code: Int, desc: String) {
        viewModel.shownCount = -1
        viewModel.navigateAway(viewModel.timedOut)
    }

}
