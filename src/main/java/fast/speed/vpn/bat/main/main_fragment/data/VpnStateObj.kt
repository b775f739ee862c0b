/*
 * Turns a VPN service state into values that bound views can watch: a status label, a button image
 * and a spinner flag. Assigning state runs its setter, which rewrites all three observable fields
 * at once. The constructor passes initState through that same setter, so the fields match the
 * starting state from the first moment.
 */
package fast.speed.vpn.bat.main.main_fragment.data

import androidx.databinding.ObservableField
import proxy.client.base.service.ServiceState as VpnState
import fast.speed.vpn.bat.R
import app.country.LocationData

class VpnStateObj(initState: VpnState) {

    var state: VpnState = VpnState.Idle
        set(value) {
            field = value
            val name = when (value) {
                // Stopped and Idle share one label and, through the else branch below, the same
                // image.
                VpnState.Stopped -> "Tap to connect"
                VpnState.Connecting -> "Connecting"
                VpnState.Connected -> "Connected"
                VpnState.Idle -> "Tap to connect"
                VpnState.Stopping -> "Disconnecting"
                VpnState.Failed->"Connect fail \n Please try again later or choose another server."
            }
            stateName.set(name)

            var imgId = when (value) {
                VpnState.Connecting -> R.mipmap.ic_connect_connecting
                VpnState.Connected -> R.mipmap.ic_connect_connected
                VpnState.Failed->R.mipmap.ic_connect_fail
                else -> R.mipmap.ic_connect_connect
            }
            stateImgId.set(imgId)

            // The spinner shows only in the two in-between states, Connecting and Stopping.
            showConnectLoading.set(value == VpnState.Connecting || value == VpnState.Stopping)

        }

    /**
     * Starts as the enum name "Idle", but init replaces it with a label before anyone can read it.
     */
    var stateName = ObservableField(VpnState.Idle.name)
    var stateImgId = ObservableField(R.mipmap.ic_connect_connect)
    var locationData: LocationData = LocationData()
    var showConnectLoading: ObservableField<Boolean> = ObservableField(false)

    /**
     * Must stay below the field declarations: initializers run in source order, and the setter
     * writes to those ObservableFields.
     */
    init {
        state = initState
    }

}
