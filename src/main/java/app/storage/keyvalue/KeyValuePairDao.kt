/*
 * Reads, upserts and deletes KeyValuePair rows by their primary key; REPLACE on insert overwrites
 * an existing row with the same key.
 */
package app.storage.keyvalue

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface KeyValuePairDao {
    @Query("SELECT * FROM `KeyValuePair` WHERE `key` = :key")
    fun findByKey(key: String): KeyValuePair?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(kv: KeyValuePair): Long

    @Query("DELETE FROM `KeyValuePair` WHERE `key` = :key")
    fun delete(key: String): Int
}
