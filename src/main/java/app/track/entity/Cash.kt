/*
 * Holds a mutable list of media tags, empty by default.
 */
package app.track.entity

import app.track.model.MediaTag

data class Cash(
    val campaignParametersList: MutableList<MediaTag> = mutableListOf()
)
