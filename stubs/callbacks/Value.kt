// Stand-in for the push SDK's provided value type (the SDK is not served). callbacks.ValueProvider
// only returns it; no member is called.
package callbacks

interface Value
