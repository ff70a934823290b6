package app.lifecycle

import events.LifecycleEvent

/**
 * This receiver does not dispatch any events.
 */
class NoopLifecycleReceiver : LifecycleReceiverBase<LifecycleEvent>()
