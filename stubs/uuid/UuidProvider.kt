// Stand-in for the tracking SDK's id source (the SDK is not served). analytics.session.SessionConfig
// only holds it; no member is called.
package uuid

interface UuidProvider
