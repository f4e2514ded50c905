/*
 * Compose modifier node that forwards platform key events to optional callbacks, wrapping each
 * event in KeyEvent. With no callback set, both handlers return false, so the event is not
 * consumed.
 */
package app.input

import androidx.compose.ui.Modifier


class KeyInputNode : Modifier.Node(), KeyInputHandler
{
    var onKeyEvent: ((KeyEvent) -> Boolean)? = null
    var onPreKeyEvent: ((KeyEvent) -> Boolean)? = null

    override fun handleKeyEvent(event: android.view.KeyEvent): Boolean
    {
		// Read once into a local so the null check and the call see the same callback.
		val handler = this.onKeyEvent
		if (handler != null) {
			return (handler.invoke(KeyEvent(event)))
		}
		return (false)
    }

    override fun handlePreKeyEvent(event: android.view.KeyEvent): Boolean {
		val handler = this.onPreKeyEvent
		if (handler != null) {
			return handler(KeyEvent(event))
		}
		return false
	}
}
