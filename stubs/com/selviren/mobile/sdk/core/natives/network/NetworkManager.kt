// Stand-in for the payment SDK's network manager (com.selviren, not served by any registry): only
// named as the type of a component's network manager; no member of it is called.
package com.selviren.mobile.sdk.core.natives.network

class NetworkManager
