/*
 * Animates the ring one second down from the current value, never below zero.
 */
package app.ui2

import kotlin.math.max

private suspend fun CountdownTask(ring: RingState, currentSeconds: Int) {
    val remaining = max(0, currentSeconds - 1)
    animateRingTo(ring, remaining)
}
