package s

import app.ui2.MainThreadNotifier

/** The posted delivery of one MainThreadNotifier message: hands [text] and [value] to the listener set at run time. */
class o_2(private val value: Boolean, private val text: String) : Runnable {
    override fun run() {
        MainThreadNotifier.listener?.a(text, value)
    }
}
