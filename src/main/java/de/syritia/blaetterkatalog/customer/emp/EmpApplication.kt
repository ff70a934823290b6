/*
 * Sets up the process at start: preferences, network watching, the tracking SDK, emoji drawing,
 * logging, the notification channel and the push SDK, and finally the app-wide view model that
 * receives push events. The steps run in order inside onCreate. The view model is built only after
 * push setup and is then registered as the push event listener. Failures in network registration
 * and in tracker setup are caught, so startup goes on.
 */
package de.syritia.blaetterkatalog.customer.emp

import android.app.Application
import android.app.NotificationManager
import android.net.ConnectivityManager
import android.os.Build
import androidx.lifecycle.ViewModelProvider
import app.datastore2.AppConfig
import app.datastore2.AppContextHolder
import app.datastore2.Logger2
import app.datastore2.DataStorePreferences
import app.datastore2.NetworkMonitor
import app.datastore2.Tracker
import app.datastore2.dataStore
import androidx.emoji2.text.DefaultEmojiCompatConfig
import androidx.emoji2.text.EmojiCompat
import app.locator.ServiceLocator
import app.notification.NotificationChannelSettings
import app.notification.NotificationChannels
import app.provider.ApplicationProvider
import app.push.PushSdk
import app.push.config.PushConfig
import app.trackingsdk.TrackingConfiguration
import app.trackingsdk.TrackingLogger
import app.trackingsdk.core.TrackerImpl
import app.viewmodel.AppViewModel
import com.google.firebase.messaging.FirebaseMessaging
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class EmpApplication : Application() {
    var viewModel: AppViewModel? = null

    override fun onCreate() {
        super.onCreate()
        DataStorePreferences.dataStore = applicationContext.dataStore
        // MainScope runs this collector on the main thread for the life of the process, tied to no
        // screen.
        MainScope().launch { DataStorePreferences.collectPreferences() }
        ServiceLocator.applicationProvider = ApplicationProvider(this)
        val networkMonitor = NetworkMonitor
        // "connectivity" is the name of the connectivity system service.
        val manager = getSystemService("connectivity") as ConnectivityManager
        try {
            manager.registerNetworkCallback(NetworkMonitor.request, networkMonitor)
        } catch (e: SecurityException) {
            // without the permission the network is simply not observed
        }
        try {
            // Checks and assigns under a lock on the class, so the tracker singleton is created at
            // most once even when threads race.
            val tracker = synchronized(TrackerImpl::class.java) {
                if (TrackerImpl.instance == null) {
                    TrackerImpl.instance = TrackerImpl()
                }
                TrackerImpl.instance!!
            }
            val builder = TrackingConfiguration.Builder(Tracker.trackingIds)
            if (AppConfig.isTestBuild) {
                builder.logLevel = TrackingLogger.Level.NONE
                // Converting 60 seconds to minutes gives 1, the value stored as the request
                // interval.
                builder.requestInterval = TimeUnit.SECONDS.toMinutes(60L)
                builder.batchingEnabled = false
                builder.batchSize = 1
            }
            // These three kinds of automatic tracking are off in every build, test or not.
            builder.automaticTracking = false
            builder.fragmentAutoTracking = false
            builder.activityAutoTracking = false
            tracker.init(this, builder.build())
        } catch (e: Exception) {
            Logger2.logException(e)
        }
        // Without a downloadable emoji font provider on the device there is no config, and emoji
        // stay as the system draws them.
        val emojiConfig = DefaultEmojiCompatConfig.create(applicationContext)
        emojiConfig?.setReplaceAll(true)
        // EmojiCompat.init keeps the first instance when called again.
        if (emojiConfig != null) {
            EmojiCompat.init(emojiConfig)
        }
        Logger2.initLogging()
        // Created only when absent, so an instance set earlier is kept.
        if (AppContextHolder.instance == null) {
            AppContextHolder.instance = AppContextHolder(applicationContext)
        }
        // Notification channels exist only from API 26, so older versions skip this block.
        if (Build.VERSION.SDK_INT >= 26) {
            val channel = NotificationChannels.create()
            NotificationChannelSettings.applyTo(channel)
            getSystemService(NotificationManager::class.java)?.createNotificationChannel(channel)
        }

        val applicationCode: String = if (AppConfig.isTestBuild) "YOUR_TEST_APP_CODE" else "YOUR_APP_CODE"
        PushSdk.setup(PushConfig(this, applicationCode, null, emptyList(), true, null, null, false))
        val pushToken = PushSdk.getPush().getPushToken()
        val pushEnabled = DataStorePreferences.isPushEnabled()
        // The Firebase token is requested only when the push SDK has no token yet and push is
        // enabled; PushTokenListener receives the result.
        if (pushToken == null && pushEnabled) {
            FirebaseMessaging.getInstance().token.addOnCompleteListener(PushTokenListener())
        }
        // Calling create on the factory directly builds a fresh instance outside any
        // ViewModelStore, so it lives as long as this Application keeps it.
        this.viewModel = ViewModelProvider.AndroidViewModelFactory(this).create(AppViewModel::class.java)
        PushSdk.getPush().setEventListener(viewModel!!)
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
