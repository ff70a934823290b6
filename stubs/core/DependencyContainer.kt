// Stand-in for the push SDK's core dependency container (the SDK is not served by any registry):
// app.session.SwitchableSession reads its primary and secondary session. The SDK that sets the
// container up is not in the build, so instance() throws, as the first commit's own containers do
// before setup.
package core

import app.session.Session

interface DependencyContainer {
    fun primaryLogger(): Session

    fun secondaryLogger(): Session

    companion object {
        @JvmStatic
        fun instance(): DependencyContainer =
            throw IllegalStateException("DependencyContainer has to be setup first!")
    }
}
