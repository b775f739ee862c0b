package fast.speed.vpn.bat.service

import com.sun.net.httpserver.HttpServer
import fast.speed.vpn.bat.data.GeneralData
import fast.speed.vpn.bat.host.Host
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.ConscryptMode
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit.MILLISECONDS

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class BeatServiceTest {
    /** Beats at start (state 1) and stop (state 0), sent to the report URL; none without a server address. */
    @Test
    fun beatsOnStartAndStop() {
        val beats = LinkedBlockingQueue<String>()
        // The VPN node's report URL, here plain HTTP on loopback.
        val node = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            createContext("/report") { beats.add(it.requestURI.rawQuery); it.sendResponseHeaders(200, -1); it.close() }
            start()
        }
        val report = "http://127.0.0.1:${node.address.port}/report"
        try {
            GeneralData.Url.ssIp = ""
            GeneralData.Url.beat = report
            Robolectric.buildService(BeatService::class.java).create().startCommand(0, 1).destroy()
            assertNull(beats.poll(500, MILLISECONDS))

            GeneralData.Url.ssIp = "127.0.0.1"
            GeneralData.Url.beat = report
            val service = Robolectric.buildService(BeatService::class.java).create().startCommand(0, 1)
            val start = beats.poll(5000, MILLISECONDS)!!
            for (part in listOf("p=fast.speed.vpn.bat", "v=1.0.0", "s=1", "d=${Host.ANDROID_ID}")) assertTrue(start, start.contains(part))
            service.destroy()
            assertTrue(beats.poll(5000, MILLISECONDS)!!.contains("s=0"))
        } finally {
            GeneralData.Url.ssIp = ""
            node.stop(0)
        }
    }
}
