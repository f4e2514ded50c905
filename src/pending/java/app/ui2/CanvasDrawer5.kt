package app.ui2

import android.graphics.DashPathEffect

class CanvasDrawer5(val mode: Int, val color: Long, val enabled: Boolean) :
    Function1<N0.d_2, Unit> {
    override fun invoke(scope: N0.d_2) {
        when (mode) {
            0 -> {
                val tint = color
                val isClosed = enabled
                // Mode 0 draws only when enabled. Mode 1 always draws the outline.
                if (isClosed) {
                    val rectSize = q3.a_2.d(scope.z(3), K0.f_2.c(scope.d()))
                    N0.d_2.K(scope, tint, 0L, rectSize, 0.0f, null, 122)
                }
            }
            else -> {
                val tint = color
                val isClosed = enabled
                if (isClosed) {
                    // The fill is drawn first so the outline stays on top.
                    N0.d_2.K(scope, L0.x.c(0.16f, tint), 0L, 0L, 0.0f, null, 126)
                }
                val strokeWidth = scope.b()
                // The outline is inset by half the stroke on each side so it stays inside the
                // bounds. For example, width 100 and stroke 4 give top-left (2, 2) and width 96.
                val half = strokeWidth / 2
                val topLeft = a.a_2.d(half, half)
                val rectSize = q3.a_2.d(
                    K0.f_2.e(scope.d()) - strokeWidth,
                    K0.f_2.c(scope.d()) - strokeWidth
                )
                val pathEffect = if (isClosed) {
                    null
                } else {
                    // Dash and gap are each three stroke widths, so the pattern scales with the
                    // stroke. When enabled, the outline is solid.
                    val dashIntervals = floatArrayOf(3 * strokeWidth, 3 * strokeWidth)
                    L0.l_2(DashPathEffect(dashIntervals, 0.0f))
                }
                N0.d_2.K(scope, tint, topLeft, rectSize, 0.0f, N0.g_2(strokeWidth, 0.0f, 0, 0, pathEffect, 14), 104)
            }
        }
    }
}
