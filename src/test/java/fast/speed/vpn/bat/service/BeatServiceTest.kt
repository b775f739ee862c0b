/*
 * Checks BeatService's beats through the local server's beats queue. With an empty
 * GeneralData.Url.ssIp no beat arrives within 500 ms. With a node set, starting the service sends
 * a beat with s=1 carrying the package, version and device id, and destroying it sends one with
 * s=0. The finally block clears ssIp, so later tests start with no node.
 */
package fast.speed.vpn.bat.service

import fast.speed.vpn.bat.data.GeneralData
import fast.speed.vpn.bat.host.Host
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.ConscryptMode
import java.util.concurrent.TimeUnit.MILLISECONDS

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class BeatServiceTest {
    /** Beats at start (state 1) and stop (state 0), sent to the connected node's report URL; none without a node. */
    @Test
    fun beatsOnStartAndStop() {
        val beats = Host.server!!.beats
        try {
            GeneralData.Url.ssIp = ""
            beats.clear()
            Robolectric.buildService(BeatService::class.java).create().startCommand(0, 1).destroy()
            assertNull(beats.poll(500, MILLISECONDS))

            GeneralData.Url.ssIp = "127.0.0.3"
            val service = Robolectric.buildService(BeatService::class.java).create().startCommand(0, 1)
            // poll waits up to 5 s and returns null on timeout, so the !! fails the test when no
            // beat came.
            val start = beats.poll(5000, MILLISECONDS)!!
            for (part in listOf("p=fast.speed.vpn.bat", "v=1.0.0", "s=1", "d=${Host.ANDROID_ID}")) assertTrue(start, start.contains(part))
            service.destroy()
            assertTrue(beats.poll(5000, MILLISECONDS)!!.contains("s=0"))
        } finally {
            GeneralData.Url.ssIp = ""
        }
    }
}
