// Stand-in for the push SDK's log level type (the SDK is not served). app.config.RemoteConfig only
// holds it; no member is called.
package logging

enum class LogLevel
