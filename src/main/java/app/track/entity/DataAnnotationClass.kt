/*
 * Pairs a tracking payload with an array of parameters. Equality, hash and text form use the
 * array's contents rather than its identity, which a generated data class would not do for an
 * array.
 */
package app.track.entity

import tracking.TrackingParam

class DataAnnotationClass(
    val trackRequest: TrackingPayload,
    val trackParams: Array<TrackingParam>
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as DataAnnotationClass

        if (trackRequest != other.trackRequest) return false
        // Two distinct arrays holding equal elements in the same order count as equal.
        if (!trackParams.contentEquals(other.trackParams)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = trackRequest.hashCode()
        // Multiplying by 31 before adding mixes the two hashes, so the order of the fields
        // matters.
        result = 31 * result + trackParams.contentHashCode()
        return result
    }

    override fun toString(): String {
        return "DataAnnotationClass(trackRequest=$trackRequest, trackParams=${trackParams.contentToString()})"
    }
}
