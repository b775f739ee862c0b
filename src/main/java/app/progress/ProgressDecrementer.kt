/*
 * Lowers a progress bar's value every 10 ms, blocking the calling thread, until the bar reports
 * running or the value goes below zero.
 */
package app.progress

import fast.speed.vpn.bat.widget.MyProgressBar

class ProgressDecrementer(private val bar: MyProgressBar, private val time:Int) : Runnable {

    override fun run() {

        // Integer division: max 1000 and time 5 give 999/500 = 1 per tick.
        var step = (bar.max-1) / (time*100)
        while (!bar.isRunning) {
            if (bar.process >= 0) {
                bar.process -= step
            } else {
                break
            }
            Thread.sleep(10)
        }
    }
}
