/*
 * Stores a callback value into a Compose state. The kind chosen at construction selects one branch
 * of invoke. Most branches cast the argument to the type that branch expects and write it into
 * target, some after trimming strings to a maximum length. Other branches derive the stored value
 * from layout coordinates, configure semantics, forward the argument to a callback already held in
 * target, or persist a flag to preferences. A mismatched argument type throws ClassCastException.
 * Every branch returns Unit except kind 15.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.ui2

import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.geometry.Offset
import kotlin.math.roundToInt
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.findRootCoordinates
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.role
import androidx.compose.ui.unit.dp

class StateSetter(val kind: Int, val target: MutableState<Any?>) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        val unit = Unit
        when (kind) {
            0 -> {
                val raw = p1 as String
                // take keeps at most the first 1000 characters; a 1200-character string is stored
                // as its first 1000, while shorter strings pass unchanged.
                target.value = raw.take(1000)
            }
            1 -> {
                val pair = p1 as Pair<*, *>
                target.value = pair
            }
            2 -> {
                val part1 = p1 as String
                target.value = part1
            }
            3 -> {
                val key = p1 as String
                target.value = key
                return unit
            }
            4 -> {
                val data = p1 as CardBuilder
                target.value = data
                return unit
            }
            5 -> {
                val data = p1 as ChartData
                // Here the chart data is wrapped in a new ChartDragHandler instead of being stored
                // directly.
                target.value = ChartDragHandler(data)
                return unit
            }
            6 -> {
                val points = p1 as ChartData
                target.value = points
                return unit
            }
            7 -> {
                val player = p1 as String
                target.value = player
                return unit
            }
            8 -> {
                val bitmap = p1 as Bitmap
                target.value = bitmap
                return unit
            }
            9 -> {
                val player = p1 as CardBuilder
                target.value = player
                return unit
            }
            10 -> {
                val s = p1 as Bitmap
                target.value = s as Bitmap
            }
            11 -> {
                val player = p1 as PhotoSubmission
                target.value = player
                return unit
            }
            12 -> {
                val msg = p1 as CardBuilder
                target.value = msg
            }
            13 -> {
                val part1 = p1 as GeoPoint
                (target.value as (GeoPoint) -> Unit).invoke(part1)
                return unit
            }
            14 -> {
                val receiver = p1 as SemanticsPropertyReceiver
                receiver.role = Role.Button
                // Marks the node as a button whose click action is a StateLambda of kind 24 bound
                // to the same target.
                receiver.onClick(action = StateLambda(24, target))
                return unit
            }
            15 -> {
                val density = p1 as Density
                // target must hold a Number here. Its value is added to with(density) { 8.dp.toPx() } before
                // packing.
                val floatValue = (target.value as Number).toFloat()
                // For example, at density 2, 8.dp is 16 px; with a target value of 3.4 the sum
                // 19.4 rounds to 19, giving a vertical offset of 19.
                val packed = IntOffset(0, (with(density) { 8.dp.toPx() } + floatValue).roundToInt())
                return IntOffset(packed)
            }
            16 -> {
                val instance = p1 as LayoutCoordinates
                // Stores the top edge of this node's bounding box in root coordinates, clipped by
                // its ancestors because clipBounds is true.
                target.value = instance.findRootCoordinates().localBoundingBoxOf(instance, true).top
            }
            17 -> {
                val instance = p1 as LayoutCoordinates
                target.value = instance.findRootCoordinates().localBoundingBoxOf(instance, true).top
            }
            18 -> {
                // A null argument is ignored here, so the previous value stays in place; kind 19
                // instead stores null as well.
                val orig = p1 as String?
                if (orig != null) {
                    target.value = orig
                }
                return unit
            }
            19 -> {
                target.value = p1 as String?
                return unit
            }
            20 -> {
                val param = p1 as Offset
                // The pointer offset is not used; every call simply resets target to false.
                target.value = false
            }
            21 -> {
                target.value = p1 as Boolean
                return unit
            }
            22 -> {
                val bool = p1 as Boolean
                target.value = bool
            }
            23 -> {
                val bool = p1 as Boolean
                target.value = bool
                // apply writes the "save_shots" flag asynchronously, so the state updates
                // immediately and the preference is written afterwards.
                AppContext.getPrefs().edit()
                    .putBoolean("save_shots", bool)
                    .apply()
                return unit
            }
            24 -> {
                val instance = p1 as LayoutCoordinates
                // Stores the position of this node's origin in root coordinates.
                target.value = instance.localToRoot(Offset.Zero)
            }
            25 -> {
                val orig = p1 as String
                // Keeps at most 500 characters; kind 27 does the same with a limit of 300.
                target.value = orig.take(500)
                return unit
            }
            26 -> {
                target.value = p1 as String
            }
            27 -> {
                val data = p1 as String
                target.value = data.take(300)
                return unit
            }
            28 -> {
                val key = p1 as Medal
                target.value = key
                return unit
            }
            else -> {
                // Every kind outside 0 to 28, including negative values, lands here and expects a
                // Medal.
                val icon = p1 as Medal
                target.value = icon
                return unit
            }
        }
        // Branches without their own return fall through to here, so only kind 15 returns
        // something other than Unit.
        return unit
    }
}
