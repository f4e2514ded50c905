/*
 * Loops until its coroutine is cancelled, calling Formatter.add on the int state with 1 after each
 * one-second delay.
 */
package app.ui2

import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import util.Formatter

internal class PeriodicTicker(private val owner: MutableIntState) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        while (true) {
            delay(1000L)
            Formatter.add(owner, 1)
        }
    }
}
