/*
 * Room query result that joins one payload with all custom_params rows whose track_id matches its
 * id.
 */
package app.track.entity

import androidx.room.Embedded
import androidx.room.Relation

data class DataTrack(
    @Embedded val trackRequest: TrackingPayload,
    @Relation(
        parentColumn = "id",
        entityColumn = "track_id"
    )
    val customParams: List<CustomParam>
)
