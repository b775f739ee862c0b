package app.analytics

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
    @Test
    fun unknownTypesAreRefusedAndTheFirstLaunchTimeSurvivesANewStart() {
        val app = RuntimeEnvironment.getApplication()
        val firstLaunch = ConfigStore.getValue("FirstLaunceTime", 0L)
        assertTrue(firstLaunch > 0)
        // unknown types are refused and their default comes back untouched
        assertFalse(ConfigStore.putValue("list", listOf(1)))
        assertEquals(listOf(2), ConfigStore.getValue("list", listOf(2)))

        // a new start: the in-memory preferences are gone, the app starts again and reads the files
        ReflectionHelpers.setStaticField(Class.forName("android.app.ContextImpl"), "sSharedPrefsCache", null)
        Thread.sleep(5)
        app.onCreate()
        assertEquals(firstLaunch, ConfigStore.getValue("FirstLaunceTime", 0L))
    }
}
