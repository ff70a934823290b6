// Stand-in for the tracking SDK's media tag (the SDK is not served by any registry): a named tag,
// the query parameter it is sent under, its action, and whether it is sent only once a session.
package app.track.model

data class MediaTag(val name: String) {
    var parameter: String = ""
    var action: Action = Action.VIEW
    var sendOnce: Boolean = false

    enum class Action { VIEW, CLICK }
}
