package app.analytics

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.ConscryptMode
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class ConfigStoreTest {
    private val bytes = byteArrayOf(0, -1, 42)

    private fun assertStored(single: Boolean) {
        assertEquals("text", ConfigStore.getValue<String>("s", "", single))
        assertEquals(-7, ConfigStore.getValue<Int>("i", 0, single))
        assertEquals(1L shl 40, ConfigStore.getValue<Long>("l", 0L, single))
        assertEquals(true, ConfigStore.getValue<Boolean>("b", false, single))
        assertEquals(1.5f, ConfigStore.getValue<Float>("f", 0f, single), 0f)
        assertEquals(Math.PI, ConfigStore.getValue<Double>("d", 0.0, single), 0.0)
        assertArrayEquals(bytes, ConfigStore.getValue("y", ByteArray(0), single))
    }

    @Test
    fun everyTypeIsReadBackAndSurvivesANewStartOfTheApp() {
        val app = RuntimeEnvironment.getApplication()
        val firstLaunch = ConfigStore.getValue("FirstLaunceTime", 0L)
        assertTrue(firstLaunch > 0)
        // written through the multi-process instance, read through both (one store id)
        mapOf("s" to "text", "i" to -7, "l" to (1L shl 40), "b" to true, "f" to 1.5f, "d" to Math.PI, "y" to bytes)
            .forEach { (k, v) -> assertTrue(k, ConfigStore.putValue(k, v, false)) }
        assertStored(true)
        assertStored(false)
        // unknown types are refused and their default comes back untouched
        assertFalse(ConfigStore.putValue("list", listOf(1)))
        assertEquals(listOf(2), ConfigStore.getValue("list", listOf(2)))

        // a new start: the in-memory preferences are gone, the app starts again and reads the files
        ReflectionHelpers.setStaticField(Class.forName("android.app.ContextImpl"), "sSharedPrefsCache", null)
        Thread.sleep(5)
        app.onCreate()
        assertStored(true)
        assertEquals(firstLaunch, ConfigStore.getValue("FirstLaunceTime", 0L))
    }
}
