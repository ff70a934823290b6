/*
 * Holds the process-wide context and SDK configuration as nullable fields. Their non-null getters
 * throw IllegalStateException until the fields are set.
 */
package modules

import android.content.Context
import java.util.concurrent.atomic.AtomicBoolean
import tracking.SdkConfig

internal object TrackerSettings {

  var contextOrNull: Context? = null

  val context: Context
    get() = contextOrNull ?: throw IllegalStateException("Context must be initialized first")

  var configurationOrNull: SdkConfig? = null

  val configuration: SdkConfig
    get() = configurationOrNull ?: throw IllegalStateException("Caldalin configurations must be set before invoking any method. Use Caldalin.getInstance().init(context, configuration)")

  /**
   * Starts false, and being atomic it can be compare-and-set safely across threads.
   */
  val initialized = AtomicBoolean(false)
}
