// Stand-in for the tracking SDK's event payload type (the SDK is not served).
// analytics.session.EventParser only returns it; no member is called.
package events

interface EventPayload
