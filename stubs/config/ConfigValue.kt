// Stand-in for the tracking SDK's config value type (the SDK is not served by any registry):
// app.lifecycle.SessionStore only names it; no member is called.
package config

interface ConfigValue
