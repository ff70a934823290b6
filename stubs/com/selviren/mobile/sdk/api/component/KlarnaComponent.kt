// Stand-in for the payment SDK's merchant-facing component type (com.selviren, not served by any
// registry): only named as the type of a component's Klarna component; no member of it is called.
package com.selviren.mobile.sdk.api.component

interface KlarnaComponent
