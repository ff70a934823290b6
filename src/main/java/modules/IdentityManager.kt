/*
 * Wires the tracking components together as lazily created singletons, each built the first time
 * its value is read. Building one pulls shared dependencies from CoreModule, NetworkModule,
 * TrackerSettings and WorkManagerHolder, so the settings' context and configuration must be set
 * before reading any component that depends on them. Every coroutine context hangs off one
 * SupervisorJob, so one child's failure does not cancel the others. Many components each get their
 * own fresh RequestFactory.
 */
package modules

import interactors.CacheStore
import interactors.ConfigStore
import interactors.EventQueue
import interactors.ExceptionHandler
import interactors.Sender
import app.lifecycle.SessionStore
import interactors.Settings
import interactors.Storage
import interactors.SyncService
import interactors.Tracker
import interactors.TrackingService
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.SupervisorJob
import repository.DataRepository
import repository.DataRepositoryImpl
import repository.WorkScheduler
import repository.WorkSchedulerImpl
import requests.RequestFactory
import requests.SendRequestFactory
import requests.TrackingRequestFactory

internal object IdentityManager {

  /**
   * The single parent job behind every context from createCoroutineContext; cancelling it cancels
   * all of their coroutines.
   */
  private val appJob: Lazy<CompletableJob> = lazy { SupervisorJob() }

  /**
   * Read only through getDataRepository, so sender, eventQueue and trackingService share one
   * repository instance.
   */
  private val dataRepository: Lazy<DataRepository> = lazy {
    DataRepositoryImpl(CoreModule.sharedPreferences.value, NetworkModule.gson.value, createCoroutineContext())
  }

  /**
   * First read needs TrackerSettings' context and configuration, and throws IllegalStateException
   * if either is unset.
   */
  val workScheduler: Lazy<WorkScheduler> = lazy { WorkSchedulerImpl(WorkManagerHolder.workManager.value, TrackerSettings.configuration) }

  val tracker = lazy { Tracker(createCoroutineContext(), CoreModule.lifecycleReceiver.value, createRequestFactory()) }

  val sender = lazy { Sender(createCoroutineContext(), getDataRepository(), SendRequestFactory(NetworkModule.okHttpDownloader), createRequestFactory()) }

  val eventQueue = lazy { EventQueue(createCoroutineContext(), getDataRepository(), createRequestFactory()) }

  val sessionStore = lazy { SessionStore(createCoroutineContext(), createRequestFactory()) }

  val cacheStore = lazy { CacheStore(createCoroutineContext(), createRequestFactory()) }

  val storage = lazy { Storage(createCoroutineContext(), createRequestFactory()) }

  val settings = lazy { Settings(createCoroutineContext(), createRequestFactory()) }

  val configStore = lazy { ConfigStore(createCoroutineContext(), createRequestFactory()) }

  /**
   * Captures the default uncaught exception handler installed at the moment value is first read,
   * not when this object is loaded.
   */
  val exceptionHandler = lazy { ExceptionHandler(Thread.getDefaultUncaughtExceptionHandler(), TrackerSettings.context) }

  val trackingService = lazy {
    TrackingService(
      createCoroutineContext(),
      getDataRepository(),
      workScheduler.value,
      CoreModule.lifecycleReceiver.value,
      TrackingRequestFactory(NetworkModule.okHttpDownloader)
    )
  }

  val syncService = lazy { SyncService(createCoroutineContext(), workScheduler.value) }

  private fun createRequestFactory() = RequestFactory(NetworkModule.okHttpDownloader, NetworkModule.appIdHeader.value)

  /**
   * Each call builds a new context from the shared job plus the configured dispatcher; only the
   * job is common to all of them.
   */
  private fun createCoroutineContext(): CoroutineContext = appJob.value + CoreModule.coroutineConfig.dispatcher

  fun getDataRepository(): DataRepository = dataRepository.value
}
