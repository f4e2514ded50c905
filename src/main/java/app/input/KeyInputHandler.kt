package app.input

/**
 * A node that takes hardware key events: [handleKeyEvent] after the focused child had its turn,
 * [handlePreKeyEvent] before it. Each returns true when it consumed the event.
 */
interface KeyInputHandler {
    fun handleKeyEvent(event: android.view.KeyEvent): Boolean
    fun handlePreKeyEvent(event: android.view.KeyEvent): Boolean
}
