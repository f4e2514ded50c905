/*
 * Holds one sample of frame rate, jank, memory, battery, thermal and map rendering figures. Any
 * nullable field may be missing from a sample.
 */
package app.ui2

data class Snap(
    val fps: Int,
    val jank: Int,
    val frameMs: Double,
    val gpuMs: Double?,
    val cpuPct: Double?,
    val heapMb: Double,
    val nativeMb: Double,
    val pssMb: Double?,
    // phone
    val batPct: Int?,
    val currentMa: Int?,
    val tempC: Double?,
    val charging: Boolean?,
    val thermal: String?,
    val headroom: Double?,
    // map
    val mapMs: Double,
    val mapFps: Int,
    val mapWorst: Double,
    val availMb: Double?,
    val drainPctH: Double?,
    val hot: Boolean,
    val saver: Boolean,
)
