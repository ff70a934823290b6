// Stand-in for the data-transport runtime's dropped-event record (Google's transport-runtime, not
// served by any registry here): the reason that app/callbacks/CouponPoolCallback names.
package com.google.android.datatransport.runtime.firebase.transport

class LogEventDropped {
    enum class Reason { REASON_UNKNOWN, MESSAGE_TOO_OLD, CACHE_FULL, PAYLOAD_TOO_BIG, MAX_RETRIES_REACHED, INVALID_PAYLOD, SERVER_ERROR }
}
