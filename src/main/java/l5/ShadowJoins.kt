package l5

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.DefaultShadowColor
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

// Modifier.shadow in the compiled default-argument form its callers use: elevation in dp, colours
// packed (or as Color from Kotlin); mask bit 1 = default shape, bit 2 = default clip
// (clip when the elevation is above 0).
object d_2 {
    @JvmStatic
    fun E(modifier: Modifier, elevation: Float, shape: Shape?, ambientColor: Long, spotColor: Long, mask: Int): Modifier =
        E(modifier, elevation, shape, Color(ambientColor.toULong()), Color(spotColor.toULong()), mask)

    fun E(modifier: Modifier, elevation: Float, shape: Shape?, ambientColor: Color, spotColor: Color, mask: Int): Modifier =
        modifier.shadow(
            elevation.dp,
            if (mask and 2 != 0 || shape == null) RectangleShape else shape,
            elevation > 0f,
            if (mask and 8 != 0) DefaultShadowColor else ambientColor,
            if (mask and 16 != 0) DefaultShadowColor else spotColor,
        )
}
