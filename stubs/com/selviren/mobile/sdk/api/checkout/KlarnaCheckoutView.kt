// Stand-in for the payment SDK's checkout view (com.selviren, not served by any registry): only
// named as the type of a component's checkout view; no member of it is called.
package com.selviren.mobile.sdk.api.checkout

class KlarnaCheckoutView
