// Stand-in for ML Kit's per-library client logger: nothing is sent.
package telemetry

class ClientLoggers private constructor(libraryName: String) {
    companion object {
        @JvmStatic
        fun forLibrary(libraryName: String) = ClientLoggers(libraryName)
    }
}
