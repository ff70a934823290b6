// Stand-in for the payment SDK's API features manager (com.selviren, not served by any registry):
// only named as the type of a component's API features manager; no member of it is called.
package com.selviren.mobile.sdk.core.natives.apifeatures

class ApiFeaturesManager
