// Stand-in for the push SDK's feature flag type (the SDK is not served). app.config.RemoteConfig
// only holds flags of it as map keys; no member is called.
package features

interface FeatureFlag
