// Stand-in for the payment SDK's experiments manager (com.selviren, not served by any registry):
// only named as the type of a component's experiments manager; no member of it is called.
package com.selviren.mobile.sdk.core.natives.experiments

class ExperimentsManager
