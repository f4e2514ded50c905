package util

/** The app's log under the name some callers import. */
typealias AppLog = app.ui2.AppLog
