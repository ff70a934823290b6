// Stand-in for the data-transport runtime's uploader (Google's transport-runtime, not served by any
// registry here): the metrics store that app/callbacks/CouponPoolCallback resets.
package com.google.android.datatransport.runtime.scheduling.jobscheduling

import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore

class Uploader(val clientHealthMetricsStore: ClientHealthMetricsStore)
