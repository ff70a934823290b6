/*
 * Counts down the latch when any activity is created and again when any activity is resumed, so
 * one activity that goes through both steps lowers the count by two; other lifecycle events are
 * ignored.
 */
package app.startup

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.util.concurrent.CountDownLatch

class ActivityLatchCallbacks(val latch: CountDownLatch) : Application.ActivityLifecycleCallbacks {
  override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    latch.countDown()
  }

  override fun onActivityResumed(activity: Activity) {
    latch.countDown()
  }

  override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
  override fun onActivityPaused(activity: Activity) {}
  override fun onActivityStarted(activity: Activity) {}
  override fun onActivityDestroyed(activity: Activity) {}
  override fun onActivityStopped(activity: Activity) {}
}
