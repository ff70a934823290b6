// Stand-in for the in-app SDK's internal event service type (the SDK is not served by any
// registry): app.inapp.EventHandlerService extends it; no member of it is called.
package app.event

interface EventServiceInternal
