/*
 * Wraps both states in a LoadingWatcherCoroutine and runs it with the density.
 */
package app.ui2

import androidx.compose.runtime.MutableState

suspend fun collectorCoroutine(flowA: MutableState<Any?>, flowB: MutableState<Any?>, density: androidx.compose.ui.unit.Density) {
    val collector = LoadingWatcherCoroutine(flowA, flowB, null)
    runCollector(density, collector)
}
