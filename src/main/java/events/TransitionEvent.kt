/*
 * Two getters and no state: an implementer supplies both values, the event type code and its time
 * stamp, on every call.
 */
package events

/** An activity transition event as PasswordRules.toEventBundles reads it: its type and time stamp. */
interface TransitionEvent {
    fun eventType(): Int
    fun timestamp(): Long
}
