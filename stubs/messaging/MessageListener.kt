// Stand-in for the push SDK's session message listener type (the SDK is not served by any
// registry): app.session.Session hands it on; no member of it is called.
package messaging

interface MessageListener
