package W

import androidx.compose.animation.core.VectorConverter
import androidx.compose.ui.unit.IntOffset

/** The animation converters of the unit types, under their renamed names: [g] the IntOffset one. */
object r0 {
    @JvmField
    val g = IntOffset.VectorConverter
}
