// Stand-in for the tracking SDK's consent levels (the SDK is not served by any registry).
package tracking

object Logger2 {
    enum class ConsentLevel { NONE, ANONYMOUS, FULL }
}
