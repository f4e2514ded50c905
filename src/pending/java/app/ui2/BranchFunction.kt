/*
 * Holds one of two function bodies chosen by the constructor used. Variant 0 reads a LinkCache
 * from a state-held provider. It returns an IntOffset placed 22 × offset up and left of the live
 * entry whose node id equals lane. Variant 1 takes a GraphicsLayerScope and tilts, shrinks and
 * fades a lazy-list item by its distance from the scroll position.
 */
package app.ui2

import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.unit.IntOffset
import kotlin.math.roundToInt
import kotlin.ranges.coerceIn
import androidx.compose.foundation.lazy.LazyListState

/**
 * Variant 0 comes from the state constructor and variant 1 from the LazyListState constructor; invoke
 * dispatches on it.
 */
class BranchFunction private constructor(private val variant: Int, private val lane: Int, private val offset: Float, private val source: Any) : Function1<Any?, Any?> {
    constructor(lane: Int, offset: Float, x: LazyListState) : this(1, lane, offset, x)
    constructor(state: MutableState<Any?>, offset: Float, lane: Int) : this(0, lane, offset, state)

    override fun invoke(p1: Any?): Any? {
        when (variant) {
            0 -> {
                val anchorRef = source as MutableState<Any?>
                val cache = (anchorRef.value as Function0<*>).invoke() as LinkCache
                // Removed entries are skipped; with no match, the anchor is -10000, -10000.
                val target = cache.entries.firstOrNull { it.node.id == lane && !it.removed }
                val anchor = target?.position ?: Offset(-10000.0f, -10000.0f)
                val targetX = anchor.x
                // For example, offset 2 and anchor (100, 200) give a gap of 44 and a result of
                // (56, 156).
                val gap = 22 * offset
                val offsetX = (targetX - gap).roundToInt()
                val offsetY = (anchor.y - gap).roundToInt()
                return IntOffset(offsetX, offsetY)
            }
            else -> {
                val scope = p1 as GraphicsLayerScope
                val gap = 32.0f
                val state = source as LazyListState
                // Distance in items, with offset as the item stride; for example, lane 5, offset
                // 100, first index 3 and scroll 50 give 1.5.
                val rel = (lane.toFloat() * offset - (state.firstVisibleItemIndex * offset + state.firstVisibleItemScrollOffset)) / offset
                val clamped = rel.coerceIn(-2.0f, 2.0f)
                // Clamped to ±2; at 1.5, rotationX is -48, scale is 0.85 and alpha is 0.25.
                scope.rotationX = -gap * clamped
                scope.cameraDistance = scope.density * 6.0f
                val s = 1.0f - Math.abs(clamped) * 0.1f
                scope.scaleX = s
                scope.scaleY = s
                scope.alpha = 1.0f - Math.abs(clamped) * 0.5f
                return Unit
            }
        }
    }
}
