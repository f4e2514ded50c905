package app.ui2

/**
 * The location signal as LocationAccuracyPoller sets it once a second: whether the signal bar is
 * shown ([wanted]), its level 0…1 (also the noise volume), the accuracy rounded to 5 m, whether
 * there is no usable fix, and whether actions are blocked for want of accuracy. The default is
 * "nothing to show".
 */
data class SignalState(
    val wanted: Boolean = false,
    val level: Float = 0f,
    val approx: Int? = null,
    val fix: Boolean = false,
    val blocks: Boolean = false,
) {
    /** No usable fix came in time (SignalStatusScreen's name for [fix]). */
    val noFix: Boolean get() = fix
}
