// Stand-in for the tracking SDK's privacy levels (the SDK is not served by any registry).
package tracking

enum class PrivacyLevel { NONE, ANONYMOUS, FULL }
