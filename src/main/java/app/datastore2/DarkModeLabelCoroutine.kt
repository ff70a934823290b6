/*
 * Turns the dark-mode setting into a "Theme=dark" or "Theme=light" label.
 */
package app.datastore2

object DarkModeLabelCoroutine {
    fun getDarkModeUaPart(): String {
        return if (DataStorePreferences.isDarkModeEnabled()) "Theme=dark" else "Theme=light"
    }
}
