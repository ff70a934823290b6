/*
 * One app-wide ApplicationProvider slot; reading it before it is set throws.
 */
package app.locator

import app.provider.ApplicationProvider

object ServiceLocator {
    lateinit var applicationProvider: ApplicationProvider
}
