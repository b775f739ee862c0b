package fast.speed.vpn.bat

import fast.speed.vpn.bat.host.Host
import fast.speed.vpn.bat.main.MainActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.ConscryptMode

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class LaunchTest {
    @Test
    fun launcherReachesMainActivity() {
        val host = Host().launch()
        host.waitFor(4000)
        assertTrue(host.activities.toString(), host.activities.any { it is MainActivity && !it.isFinishing })
    }
}
