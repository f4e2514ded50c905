package gesture

// The map view's touch tracker under the package name the map controller imports it from.
typealias GestureTracker = app.ui2.MapTouchListener
