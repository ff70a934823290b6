/*
 * Room table of key and value parameters, each row tied to one TrackingPayload through track_id.
 * Deleting that payload also deletes its rows, and the index keeps lookups by track_id from
 * scanning the whole table.
 */
package app.track.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(
    tableName = "custom_params",
    foreignKeys = [
        ForeignKey(
            entity = TrackingPayload::class,
            parentColumns = ["id"],
            childColumns = ["track_id"],
            onDelete = ForeignKey.CASCADE
        )
    ],
    indices = [Index(value = ["track_id"])]
)
data class CustomParam(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "custom_id")
    val customParamId: Long,
    @ColumnInfo(name = "track_id")
    val trackId: Long,
    @ColumnInfo(name = "param_key")
    val paramKey: String,
    @ColumnInfo(name = "param_value")
    val paramValue: String
)
