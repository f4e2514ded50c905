package app.ui2

/** The main-thread watchdog under the name the probe job (AudioTask 5) uses. */
typealias DTMFPlayer = MainThreadWatchdog
