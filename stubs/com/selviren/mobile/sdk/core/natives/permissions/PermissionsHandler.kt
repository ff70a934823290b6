// Stand-in for the payment SDK's permissions handler type (com.selviren, not served by any
// registry): a component that permission requests are routed through.
package com.selviren.mobile.sdk.core.natives.permissions

interface PermissionsHandler
