package app.ui2

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/** A tinted vector icon, [size] in dp; the same as [AppIcon]. */
@Composable
fun Icon(
    icon: ImageVector,
    color: Color,
    size: Number,
    modifier: Modifier = Modifier,
    contentDescription: String? = null,
) = AppIcon(icon, color, size, modifier, contentDescription)

/**
 * The turn timeline: turns of [step] seconds from [origin]; [baseCount] is the day count at
 * origin, [period] turns make one cycle, [flag] is the checkpoint count passed on to TurnState.
 */
data class TimelineConfig(
    val origin: Double,
    val step: Double,
    val baseCount: Int,
    val period: Int,
    val startIndex: Int,
    val offset: Int,
    val flag: Int,
)
