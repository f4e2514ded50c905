/*
 * Ignores its single argument and returns null, whatever kind it holds. The companion keeps two
 * shared instances.
 */
package app.ui2

import kotlin.jvm.functions.Function1

internal class NoopCallback(private val kind: Int) : Function1<Any, Any?> {
    override fun invoke(value: Any): Any? {
        return null
    }

    companion object {
        val throwableIgnorer: NoopCallback = NoopCallback(0)
        val listIgnorer: NoopCallback = NoopCallback(1)
    }
}
