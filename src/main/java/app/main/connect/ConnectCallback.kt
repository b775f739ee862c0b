package app.main.connect

import proxy.client.base.service.ServiceState as i_2

interface ConnectCallback {
    /**
     * Reports a connection state change with both previous and new states.
     */
    fun notifyResult(oldState: i_2, newState: i_2)
}
