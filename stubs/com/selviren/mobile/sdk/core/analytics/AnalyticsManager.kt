// Stand-in for the payment SDK's analytics manager (com.selviren, not served by any registry): only
// named as the type of a component's analytics manager; no member of it is called.
package com.selviren.mobile.sdk.core.analytics

class AnalyticsManager
