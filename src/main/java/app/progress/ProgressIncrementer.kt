/*
 * Raises a progress bar's value every 10 ms, blocking the calling thread, until the bar reports
 * running or the value passes max.
 */
package app.progress

import fast.speed.vpn.bat.widget.MyProgressBar

class ProgressIncrementer(private val bar: MyProgressBar, private val time:Int) : Runnable {


    override fun run() {

       // The time*100 ticks of 10 ms last time seconds, and max 1000 with time 5 gives a step of
       // 2.
       var step = bar.max /(time*100)
       while (!bar.isRunning){
           if (bar.process<=bar.max) {
               bar.process+=step
           } else{
               break
           }
           Thread.sleep(10)
        }
    }
}
