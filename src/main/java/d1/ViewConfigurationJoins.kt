/*
 * Lets compiled code reach a compose-ui ViewConfiguration through one-letter getters. The
 * interface's property overrides read those getters, and of wraps a real configuration by
 * forwarding each getter to its property. The touch-target size travels as one Long, with the
 * width's float bits in the high 32 and the height's in the low 32. So h in of and the
 * minimumTouchTargetSize override must use the same layout.
 */
package d1

import androidx.compose.ui.platform.ViewConfiguration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize

/**
 * The renamed compose-ui ViewConfiguration under its compiled getter names: a = touchSlop,
 * b = doubleTapTimeoutMillis, c = doubleTapMinTimeMillis, d = longPressTimeoutMillis,
 * e = maximumFlingVelocity, f = handwritingSlop, g = handwritingGestureLineMargin,
 * h = minimumTouchTargetSize (packed DpSize).
 */
interface T0_2 : ViewConfiguration {
    fun a(): Float
    fun b(): Long
    fun c(): Long
    fun d(): Long
    fun e(): Float
    fun f(): Float
    fun g(): Float
    fun h(): Long

    override val touchSlop: Float get() = a()
    override val doubleTapTimeoutMillis: Long get() = b()
    override val doubleTapMinTimeMillis: Long get() = c()
    override val longPressTimeoutMillis: Long get() = d()
    override val maximumFlingVelocity: Float get() = e()
    override val handwritingSlop: Float get() = f()
    override val handwritingGestureLineMargin: Float get() = g()
    /**
     * Unpacks h(): the high half's float bits give the width in dp and the low half's the height,
     * so 48 by 48 dp round-trips unchanged.
     */
    override val minimumTouchTargetSize: DpSize get() = h().let { DpSize(Dp(Float.fromBits((it ushr 32).toInt())), Dp(Float.fromBits(it.toInt()))) }

    companion object {
        /** [config] under the compiled getter names. */
        fun of(config: ViewConfiguration): T0_2 = object : T0_2 {
            override fun a() = config.touchSlop
            override fun b() = config.doubleTapTimeoutMillis
            override fun c() = config.doubleTapMinTimeMillis
            override fun d() = config.longPressTimeoutMillis
            override fun e() = config.maximumFlingVelocity
            override fun f() = config.handwritingSlop
            override fun g() = config.handwritingGestureLineMargin
            // The height bits are masked to 32 so that a negative raw-bits int does not
            // sign-extend over the width half.
            override fun h() = config.minimumTouchTargetSize.let { (it.width.value.toRawBits().toLong() shl 32) or (it.height.value.toRawBits().toLong() and 0xFFFFFFFFL) }
        }
    }
}
