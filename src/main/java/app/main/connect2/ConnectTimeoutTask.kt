/*
 * Timer task that reports to the callback whether the admin state had reached Ready when it fired.
 * It then resets the admin and ad states to Loading and drops onResult.
 */
package app.main.connect2

import app.ad.show.AdState
import fast.speed.vpn.bat.main.main_fragment.data.AdminState
import fast.speed.vpn.bat.main.main_fragment.view_model.MainViewModel
import java.util.TimerTask

class ConnectTimeoutTask(
    private val viewModel: MainViewModel,
    private val callback: (Boolean) -> Unit
) : TimerTask() {
    override fun run() {
        if (viewModel.adminState == AdminState.Ready) {
            callback(true)
        } else {
            callback(false)
        }

        viewModel.adminState = AdminState.Loading
        viewModel.adState = AdState.Loading
        viewModel.onResult = null
    }
}
