package app.ui2

/** A read-only view of a value kept elsewhere; current() reads it now. */
class CurrentValue<T>(private val read: () -> T) {
    fun current(): T = read()
}

/** The map's view, held for the screen that hosts it (MapController.lazyRenderer). */
class WebViewState(val view: android.view.View)
