/*
 * Collects store size changes until cancelled, keeping only the latest value.
 */
package app.ui2

import androidx.compose.runtime.snapshotFlow

internal class ProbeCoroutine(private val store: GameViewModel) {
    suspend operator fun invoke() {
        var seenAt = 0
        snapshotFlow { store.size }.collect { size ->
            seenAt = size
        }
    }
}
