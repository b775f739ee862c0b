/*
 * Room entity storing raw value bytes under a unique string key; the type code tells toLong how to
 * decode what setLong writes.
 */
package app.storage.keyvalue

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import java.nio.ByteBuffer

@Entity
class KeyValuePair {
    // Encoding of value: 3 = int, 4 = long
    var type = 0

    @PrimaryKey
    var key = ""

    var value = ByteArray(0)


    constructor()

    @Ignore
    constructor(key: String) {
        this.key = key
    }
    fun toLong(): Long? {
        return when (type) {
            // Reads the first four bytes as a big-endian int, widened to long.
            3 -> ByteBuffer.wrap(value).int.toLong()
            4 -> ByteBuffer.wrap(value).long
            else -> null
        }
    }

    fun setLong(value: Long): KeyValuePair {
        type = 4
        this.value = ByteBuffer.allocate(8).putLong(value).array()
        return this
    }
}
