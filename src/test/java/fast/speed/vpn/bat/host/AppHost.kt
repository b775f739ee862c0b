package fast.speed.vpn.bat.host

import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import org.robolectric.shadows.ShadowLog
import java.io.PrintStream

/**
 * The start command's entry (run.sh): runs the app in its host with the steps of -Dhost.steps
 * (';'-separated). Not a test: its name keeps it out of the plain `mvn test` run.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF) // Robolectric's Conscrypt provider breaks the JDK TLS of the in-process VPN nodes
@Config(sdk = [35], application = fast.speed.vpn.bat.MyApplication::class, qualifiers = "w360dp-h640dp-xhdpi")
class AppHost {
    companion object {
        /** Runs in the sandbox before the Application is created, so the app reads bat.server. */
        @JvmStatic
        @BeforeClass
        fun serve() {
            // The app's log on the console, less Robolectric's lifecycle lines ([host] tells those).
            if (System.getProperty("host.log") != "off") ShadowLog.stream = object : PrintStream(System.out, true) {
                override fun println(x: String?) { if (x?.contains("/LifecycleMonitor:") != true) super.println(x) }
            }
            Host.serve()
        }
    }

    @Test
    fun run() {
        val host = Host().launch()
        host.print()
        System.getProperty("host.steps", "").split(';').map { it.trim() }.filter { it.isNotEmpty() }.forEach { host.step(it) }
    }
}
