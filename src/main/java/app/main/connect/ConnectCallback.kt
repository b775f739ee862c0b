package app.main.connect

import e.c.a.e.i_2

interface ConnectCallback {
    /**
     * Reports a connection state change with both previous and new states.
     */
    fun notifyResult(oldState: i_2, newState: i_2)
}
