package modules

import androidx.work.WorkManager

internal object WorkManagerHolder {

  val configuration = lazy { TrackerSettings.configuration.httpClient }

  init {
    // Created but never read
    lazy { TrackerSettings.configuration.workerSettings }
  }

  /**
   * First access requires TrackerSettings.context to be set, or it throws.
   */
  val workManager = lazy {
    WorkManager.getInstance(TrackerSettings.context)
  }
}
