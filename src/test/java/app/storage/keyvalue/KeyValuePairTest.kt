/*
 * Checks that KeyValuePair.toLong returns a value stored by setLong unchanged, reads a four-byte
 * type 3 value as an Int widened to Long, and gives null for text bytes.
 */
package app.storage.keyvalue

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import java.nio.ByteBuffer

class KeyValuePairTest {
    @Test
    fun longRoundTripsAndIntIsWidened() {
        assertEquals(Long.MIN_VALUE + 7, KeyValuePair("k").setLong(Long.MIN_VALUE + 7).toLong())
        // ByteBuffer writes big-endian, so these four bytes are the Int -5.
        val int = KeyValuePair("i").apply { type = 3; value = ByteBuffer.allocate(4).putInt(-5).array() }
        assertEquals(-5L, int.toLong())
        assertNull(KeyValuePair("s").apply { value = "text".toByteArray() }.toLong())
    }
}
