/*
 * Lazily exposes the configured HTTP client and the WorkManager instance for the stored context.
 * Both need TrackerSettings set before their first read.
 */
package modules

import androidx.work.WorkManager

internal object WorkManagerHolder {

  val configuration = lazy { TrackerSettings.configuration.getHttpClient() }

  init {
    // Created but never read
    lazy { TrackerSettings.configuration.getConstraints() }
  }

  val workManager = lazy {
    WorkManager.getInstance(TrackerSettings.context)
  }
}
