/*
 * Wraps a platform key event in a value type that handlers receive.
 */
package app.input

data class KeyEvent(
    val nativeKeyEvent: android.view.KeyEvent
)
