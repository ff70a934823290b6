// Stand-in for the payment SDK's options controller (com.selviren, not served by any registry):
// only named as the type of a component's options controller; no member of it is called.
package com.selviren.mobile.sdk.core.natives.options

class OptionsController
