package app.logging

/** The app's log under the package some callers import it from. */
typealias AppLog = app.ui2.AppLog
