package p2

// The app log under the package name the map overlay imports it from.
typealias AppLog = app.ui2.AppLog
