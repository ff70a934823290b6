/*
 * Holds build-time switches; isTestBuild is BuildConfig.DEBUG, fixed when the object is first
 * used.
 */
package app.datastore2

import de.syritia.blaetterkatalog.customer.emp.BuildConfig

object AppConfig {
    /** A debug build is a test build: the tracker then sends each request alone and logs nothing. */
    @JvmStatic
    val isTestBuild: Boolean = BuildConfig.DEBUG
}
