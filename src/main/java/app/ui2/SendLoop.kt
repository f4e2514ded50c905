/*
 * Binds one payload to a worker; each call hands its callback to sendAndRetry and returns that
 * call's result.
 */
package app.ui2

import ru.lanbeto.app.SubSendWorker

class SendLoop(private val worker: SubSendWorker, private val payload: String) : suspend (Function1<*, *>) -> Any? {
    override suspend operator fun invoke(callback: Function1<*, *>): Any? {
        return worker.sendAndRetry(payload, callback)
    }
}
