package app.ui2

/** Another name the back-gesture callers use for [ProgressSink]. */
typealias SelectionHandler = ProgressSink
