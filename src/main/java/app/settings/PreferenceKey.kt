/*
 * One property: the storage key string an implementer supplies.
 */
package app.settings

/** A named preference: the key its value is stored under. */
interface PreferenceKey {
    val key: String
}
