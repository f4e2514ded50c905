package ru.lanbeto.app

import android.app.ActivityManager
import android.app.Application
import android.os.Build
import android.net.ConnectivityManager
import app.ui2.AppContext
import app.ui2.CrashReportHandler
import app.ui2.EventsNotifications
import app.ui2.MemoryMonitor
import app.ui2.NetworkMonitor
import app.ui2.Telemetry

/** The Application: starts what the rest of the app expects to be running before any screen. */
class DegressApp : Application() {
    override fun onCreate() {
        super.onCreate()
        // First, so that everything below and every screen can read AppContext.prefs.
        AppContext.init(this)
        Thread.setDefaultUncaughtExceptionHandler(CrashReportHandler(Thread.getDefaultUncaughtExceptionHandler()))
        // Once per process: a test host may create the Application again in the same process.
        if (Telemetry.anrWatchdog.state == Thread.State.NEW) Telemetry.anrWatchdog.start()
        // Read back by the next process from its exit record: "version|build".
        if (Build.VERSION.SDK_INT >= 30) runCatching {
            getSystemService(ActivityManager::class.java)?.setProcessStateSummary("${BuildConfig.VERSION_NAME}|${BuildConfig.VERSION_CODE}".toByteArray())
        }
        // Exit reasons of earlier processes (API 30+), off the main thread.
        Telemetry.executor.execute { runCatching { Telemetry.collectExitReasons(this) } }
        MemoryMonitor.start(this)
        // The events channel; LifecycleHandler renames it when the language changes.
        EventsNotifications.context = this
        EventsNotifications.createEventsChannel(this)
        runCatching {
            (getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager).registerDefaultNetworkCallback(NetworkMonitor())
        }
    }
}
