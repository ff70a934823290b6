/*
 * Declares the shared services the app reaches through one process-wide container. The container
 * lives in a static holder that starts as null, so an implementation must be assigned before
 * DependencyContainerAccess reads it.
 */
package app.di3

import tracking.Logger
import app.core.RegistrationListener
import app.core.Storage
import app.executor.HandlerExecutor
import app.logging.Logger2
import app.network.NetworkClient
import app.session.SessionProvider
import app.prefs.ContactTokenStorage
import app.task.TaskExecutor
import app.time.TimestampProvider
import app.uuid.UuidProvider

interface DependencyContainer {
    val retryTask: Runnable
    val storage: Storage
    val timestampProvider: TimestampProvider
    val sessionProvider: SessionProvider
    val settings: ContactTokenStorage<String>
    val networkClient: NetworkClient
    val database: Logger2
    val trackingService: UuidProvider
    val analyticsTracker: RegistrationListener
    val handlerHolder: HandlerExecutor
    val taskExecutor: TaskExecutor
    val logger: Logger

    /**
     * JvmField exposes instance to Java callers as a plain static field, with no getter or setter.
     */
    object Holder {
        @JvmField
        var instance: DependencyContainer? = null
    }

    companion object {
        const val DEFAULT = 0
    }
}
