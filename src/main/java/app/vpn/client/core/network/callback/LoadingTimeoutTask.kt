package app.vpn.client.core.network.callback

import android.os.Handler
import android.os.Looper
import fast.speed.vpn.bat.loading.view_model.LoadingViewModel
import java.util.TimerTask

/**
 * The loading screen's timeout: leaves the screen even while the ad or a request is pending.
 */
class LoadingTimeoutTask(private val viewModel: LoadingViewModel) : TimerTask() {
    override fun run() {
        // navigateAway starts and finishes activities, so it runs on the main thread.
        Handler(Looper.getMainLooper()).post {
            viewModel.navigateAway(true)
        }
    }
}
