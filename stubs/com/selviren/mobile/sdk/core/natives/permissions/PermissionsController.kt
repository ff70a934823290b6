// Stand-in for the payment SDK's permissions controller (com.selviren, not served by any registry):
// only named as the type of a component's permissions controller; no member of it is called.
package com.selviren.mobile.sdk.core.natives.permissions

class PermissionsController
