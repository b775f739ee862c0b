/*
 * Blocks until the test pool has terminated, sorts the configs by timeOut through ListUtils, and
 * then calls onDone on its own thread.
 */
package app.main.speedtest

import app.net.ListUtils
import fast.speed.vpn.bat.main.main_fragment.data.VpnConfig
import java.util.concurrent.ExecutorService

class ConfigTestWaiter(
    private val threadPool: ExecutorService, private val configs: ArrayList<VpnConfig>, private val onDone: () -> Unit
) : Runnable {
    override fun run() {
        // Polls every 50 ms. The pool must already be shut down, or isTerminated never turns true
        // and this loop never ends.
        while (true) {
            if (threadPool.isTerminated) {
                break
            }
            Thread.sleep(50)
        }

        //排序
        if (configs.size > 1) {
            ListUtils.sortWith(configs, ConfigTimeComparator())
        }

        onDone.invoke()
    }

    /**
     * Casts both items to VpnConfig, so it only accepts lists of VpnConfig.
     */
    class ConfigTimeComparator<T> : kotlin.Comparator<T> {
        override fun compare(o1: T, o2: T): Int = ListUtils.compareValues(
            (o1 as VpnConfig).timeOut,
            (o2 as VpnConfig).timeOut
        )
    }
}
