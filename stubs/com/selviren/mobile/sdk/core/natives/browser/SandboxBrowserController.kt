// Stand-in for the payment SDK's sandbox browser controller (com.selviren, not served by any
// registry): only named as the type of a component's sandbox browser controller; no member of it is
// called.
package com.selviren.mobile.sdk.core.natives.browser

class SandboxBrowserController
