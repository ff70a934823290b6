/*
 * Creates threads that all share one name and one daemon flag.
 */
package threads

import java.util.concurrent.ThreadFactory

class NamedThreadFactory(
  val name: String,
  val daemon: Boolean,
) : ThreadFactory {
  override fun newThread(runnable: Runnable): Thread {
    return Thread(runnable, name).apply {
      isDaemon = daemon
    }
  }
}
