package app

/** The application context holder under its short package. */
typealias AppContext = app.ui2.AppContext
