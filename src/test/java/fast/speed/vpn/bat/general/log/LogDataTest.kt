package fast.speed.vpn.bat.general.log

import com.alibaba.fastjson.JSONArray
import fast.speed.vpn.bat.host.Host
import fast.speed.vpn.bat.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.ConscryptMode

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class LogDataTest {
    /**
     * Polls every 20 ms, for up to 5 s, until the record at index count has arrived, then returns
     * the first object of its array.
     */
    private fun next(count: Int): Map<String, Any?> {
        val records = Host.server!!.records
        val end = System.currentTimeMillis() + 5000
        while (records.size <= count && System.currentTimeMillis() < end) Thread.sleep(20)
        return (records[count] as JSONArray).getJSONObject(0)
    }

    /** Each MainActivity start posts a device record, a new session each time, to the record URL. */
    @Test
    fun eachMainStartPostsARecord() {
        val count = Host.server!!.records.size
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        val first = next(count)
        assertEquals("fast.speed.vpn.bat", first["f2"])
        assertEquals("1.0.0", first["f3"])
        assertEquals(Host.ANDROID_ID, first["f7"])
        assertEquals("free", first["f13"])
        assertTrue((first["f8"] as String).isNotEmpty())
        // Stopping and restarting the activity posts a second record, at index count + 1.
        main.stop().restart()
        assertNotEquals(first["f1"], next(count + 1)["f1"])
    }
}
