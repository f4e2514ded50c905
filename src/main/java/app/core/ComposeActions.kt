package app.core

/** The base of the small action values, under the name the selection code imports. */
typealias ComposeActions = app.ui2.GameScreensKt
