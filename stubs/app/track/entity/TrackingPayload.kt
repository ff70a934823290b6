// Stand-in for the tracking SDK's stored track request (the SDK is not served by any registry): the
// Room row whose "id" column CustomParam's foreign key and DataTrack's relation point at.
package app.track.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class TrackingPayload(@PrimaryKey(autoGenerate = true) val id: Long)
