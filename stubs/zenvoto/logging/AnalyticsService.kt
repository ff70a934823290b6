// Stand-in for the push SDK's analytics logger (the SDK is not served): a dispatched event is
// written to the Android log with its name and data; nothing is sent.
package zenvoto.logging

import android.util.Log
import app.analytics.AnalyticsEvent2

class AnalyticsService private constructor() {
    fun dispatch(event: AnalyticsEvent2, send: Boolean) {
        Log.d("AnalyticsService", "${event.eventName} ${event.data}")
    }

    companion object {
        val instance = AnalyticsService()
    }
}
