/*
 * Maps CacheEntry rows to and from SQLite for a BaseTable: toContentValues writes five columns,
 * with the data map serialized to a blob, and fromCursor reads the same column names back into a
 * CacheEntry, so both must change together.
 */
package storage.cache

import android.content.ContentValues
import android.database.Cursor
import serialization.BlobDecodeException
import serialization.BlobSerializer
import database.StorageConfig
import repository.BaseTable
import app.executor.HandlerExecutor

class CacheEntryTable(
    tableName: String,
    storageConfig: StorageConfig,
    handlerExecutor: HandlerExecutor
) : BaseTable(tableName, storageConfig, handlerExecutor) {

    override fun toContentValues(model: Any): ContentValues {
        // Any model other than a CacheEntry throws ClassCastException here.
        val entry = model as CacheEntry
        val values = ContentValues()

        with(values) {
            put("shard_id", entry.shardId)
            put("type", entry.type)
            put("data", BlobSerializer.serialize(entry.data))
            put("timestamp", entry.timestamp)
            put("ttl", entry.ttl)
        }

        return values
    }

    override fun fromCursor(cursor: Cursor): Any {
        return with(cursor) {
            val shardId = getString(getColumnIndexOrThrow("shard_id"))
            val type = getString(getColumnIndexOrThrow("type"))

            // A blob that fails to decode or is not a Map becomes an empty map, so a corrupt row
            // still loads; the cast checks only Map, not key or value types, because generics are
            // erased.
            val data = try {
                @Suppress("UNCHECKED_CAST")
                BlobSerializer.deserialize(
                    getBlob(getColumnIndexOrThrow("data"))
                ) as Map<String, Any?>
            } catch (e: BlobDecodeException) {
                HashMap()
            } catch (e: ClassCastException) {
                HashMap()
            }

            val timestamp = getLong(getColumnIndexOrThrow("timestamp"))
            val ttl = getLong(getColumnIndexOrThrow("ttl"))

            CacheEntry(
                shardId = shardId,
                type = type,
                data = data,
                timestamp = timestamp,
                ttl = ttl
            )
        }
    }
}
