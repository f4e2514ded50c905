/*
 * Holds an id, checkpoint progress, checkpoint count and optional next timestamp.
 */
package app.ui2

data class CycleClock(val id: Int, val checkpoint: Int, val checkpoints: Int, val next_checkpoint_ts: Double?)
