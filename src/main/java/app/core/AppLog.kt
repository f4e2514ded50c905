package app.core

/** The log of the view model, under the package where part of the code looks for it. */
typealias AppLog = app.ui2.AppLog
