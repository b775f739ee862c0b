/*
 * Callback contract that receives a service state change as the new and previous states.
 */
package app.main.connect

import proxy.client.base.service.ServiceState

interface ConnectCallback {
    fun notifyResult(newState: ServiceState, oldState: ServiceState)
}
