/*
 * Starts or stops the VPN on a click, depending on the fragment's state ordinal; any other ordinal
 * does nothing.
 */
package app.main.connect

import android.app.Activity.RESULT_OK
import android.net.VpnService
import android.view.View
import fast.speed.vpn.bat.main.main_fragment.MainFragment

class MainClickListener(private val fragment: MainFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Branches on the ordinal of the current connection state
        when (fragment.state.ordinal) {
            0, 4, 5 -> {
                fragment.reportUsage(disconnectByUser = false, isConnect = true)
                // prepare returns an Intent while the user still has to grant VPN consent, and
                // null otherwise. The null case calls onActivityResult directly with request code
                // 1 and RESULT_OK, so both paths reach the same handler.
                val intent = VpnService.prepare(fragment.requireActivity())
                if (intent != null) {
                    fragment.startActivityForResult(intent, 1)
                } else {
                    fragment.onActivityResult(1, RESULT_OK, null)
                }
            }

            2 -> {
                fragment.stopVpn()
            }
        }
    }


}
