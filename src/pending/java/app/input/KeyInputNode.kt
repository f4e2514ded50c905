package app.input

import E0.n_2

class KeyInputNode : n_2(), KeyInputHandler
{
    var onKeyEvent: ((KeyEvent) -> Boolean)? = null
    var onPreKeyEvent: ((KeyEvent) -> Boolean)? = null

    // With no handler set, the event is reported as not consumed.
    override fun handleKeyEvent(event: android.view.KeyEvent): Boolean
    {
		val handler = this.onKeyEvent
		if (handler != null) {
			return (handler.invoke(KeyEvent(event)))
		}
		return (false)
    }

    // Same as handleKeyEvent, but for the pre-dispatch pass.
    override fun handlePreKeyEvent(event: android.view.KeyEvent): Boolean {
		val handler = this.onPreKeyEvent
		if (handler != null) {
			return handler(KeyEvent(event))
		}
		return false
	}
}
