/*
 * Holds one button click; two events are equal only when campaignId, buttonId and timestamp all
 * match.
 */
package app.buttonclick

class ButtonClickedEvent(
    val timestamp: Long,
    val campaignId: String,
    val buttonId: String,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ButtonClickedEvent) return false
        if (campaignId != other.campaignId) return false
        if (buttonId != other.buttonId) return false
        return timestamp == other.timestamp
    }

    /**
     * Folds the fields with multiplier 31 in the same order equals checks them, so equal events
     * always share a hash.
     */
    override fun hashCode(): Int {
        var result = campaignId.hashCode()
        result = result * 31 + buttonId.hashCode()
        result = result * 31 + timestamp.hashCode()
        return result
    }

    override fun toString(): String {
        return "ButtonClicked(campaignId=" + campaignId + ", buttonId=" + buttonId + ", timestamp=" + timestamp + ")"
    }
}
