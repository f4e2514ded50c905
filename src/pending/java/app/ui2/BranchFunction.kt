package app.ui2

import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1

/**
 * Variant 0 comes from the state constructor and variant 1 from the d0.x constructor; invoke
 * dispatches on it.
 */
class BranchFunction private constructor(private val variant: Int, private val lane: Int, private val offset: Float, private val source: Any) : Function1<Any?, Any?> {
    constructor(lane: Int, offset: Float, x: d0.x) : this(1, lane, offset, x)
    constructor(state: s0.U_2, offset: Float, lane: Int) : this(0, lane, offset, state)

    override fun invoke(p1: Any?): Any? {
        when (variant) {
            0 -> {
                val anchorRef = source as s0.U_2
                val cache = (anchorRef.value as Function0<*>).invoke() as LinkCache
                val target = cache.entries.firstOrNull { it.node.id == lane && !it.removed }
                // Without a live entry for this lane, a fixed point at (-10000, -10000) is used.
                val anchor = target?.position ?: a.a_2.d(-10000.0f, -10000.0f)
                val targetX = K0.c_2.f(anchor)
                val gap = 22 * offset
                val offsetX = M4.b_2.z(targetX - gap)
                val offsetY = M4.b_2.z(K0.c_2.g(anchor) - gap)
                return x1.h_2(D.h_2.a(offsetX, offsetY))
            }
            else -> {
                val scope = p1 as L0.S_2
                val gap = 32.0f
                val state = (source as d0.x).d
                // offset must be non-zero. Example: lane 3, offset 100, b.h() 2, c.h() 50 gives
                // (300 - 250) / 100 = 0.5.
                val rel = (lane.toFloat() * offset - (state.b.h() * offset + state.c.h())) / offset
                val clamped = H2.f_2.k(rel, -2.0f, 2.0f)
                scope.i(-gap * clamped)
                scope.e(scope.e0.b() * 6.0f)
                // With clamping to ±2, scale stays in [0.8, 1] and alpha in [0, 1].
                val s = 1.0f - Math.abs(clamped) * 0.1f
                scope.m(s)
                scope.n(s)
                scope.a(1.0f - Math.abs(clamped) * 0.5f)
                return Unit
            }
        }
    }
}
