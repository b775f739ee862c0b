/*
 * Checks the user-agent string on a HeartBeatInfo built by HeartBeatFactory. It lists the
 * registered entries as name/version joined by spaces, followed by the heartbeats stored in the
 * shared HeartBeatController. The stub container supplies only the Context and the entry set, and
 * reset clears the static controller so no stored heartbeats carry over between tests.
 */
package app.heartbeat

import android.content.Context
import android.content.ContextWrapper
import app.component.ComponentContainer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test

class HeartBeatTest {
    /**
     * Built with a null base, because only its identity matters when the container hands it out.
     */
    private val context = ContextWrapper(null)
    /**
     * A linked set keeps insertion order, which is the order expected in the string.
     */
    private val entries = linkedSetOf(HeartBeatEntry("app-core", "19.3.0"), HeartBeatEntry("kotlin", "2.2"))

    /** A container that holds the Context and the registered user-agent entries. */
    private val container = object : ComponentContainer {
        @Suppress("UNCHECKED_CAST")
        override fun <T> get(type: Class<T>): T = (if (type == Context::class.java) context else null) as T
        @Suppress("UNCHECKED_CAST")
        override fun <T> setOf(type: Class<T>): Set<T> = (if (type == HeartBeatEntry::class.java) entries else emptySet<T>()) as Set<T>
    }

    @Before
    fun reset() {
        HeartBeatController.instance = null
    }

    @Test
    fun userAgentIsTheEntriesThenTheStoredHeartBeats() {
        val info = HeartBeatFactory.INSTANCE.create(container) as HeartBeatInfo
        assertEquals("app-core/19.3.0 kotlin/2.2", info.userAgent)
        // The added heartbeat shows up when the same info is read again, so userAgent is built on
        // each read.
        HeartBeatController.instance.storedHeartBeats += HeartBeatEntry("app-analytics", "1.0")
        assertEquals("app-core/19.3.0 kotlin/2.2 app-analytics/1.0", info.userAgent)
        // every info the factory builds shares the one controller
        assertSame(HeartBeatController.instance, (HeartBeatFactory.INSTANCE.create(container) as HeartBeatInfoImpl).heartBeatController)
    }

}
