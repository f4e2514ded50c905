package app.ui2

import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.FloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.unit.dp
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

/**
 * Small helpers shared by the screens: the loading spinner, one-shot actions, level and key-request
 * parsing and the hexagon ring path.
 */
object ActionHelper {
    /**
     * Cross-fades between the two looks of a toggled child (ActionLabelLambda index 2): [content]
     * drawn for [flag], centred by [alignment] in [modifier], in compiled form.
     */
    @JvmStatic
    fun renderToggled(
        flag: Boolean,
        modifier: Modifier,
        alignment: androidx.compose.ui.Alignment,
        content: @Composable (Boolean) -> Unit,
        composer: Composer,
        changed: Int,
        defaults: Int,
    ) = composeWith(composer) {
        androidx.compose.foundation.layout.Box(modifier, contentAlignment = alignment) {
            androidx.compose.animation.Crossfade(flag, label = "toggled") { content(it) }
        }
    }

    /** A 14dp spinner in the given colour; the style and tone of the button around it are not used. */
    @JvmStatic
    @Composable
    fun drawLoading(
        style: Any? = null,
        tone: Any? = null,
        modifier: Modifier = Modifier,
        color: Color = ThemeColors.currentTheme().accent,
    ) {
        CircularProgressIndicator(modifier.size(14.dp), color = color, strokeWidth = 2.dp)
    }

    /** The compiled call form of [drawLoading] that decompiled callers use; a set bit n of [defaults] takes parameter n's default. */
    @JvmStatic
    @JvmName("drawLoadingCall")
    fun drawLoading(style: Any?, tone: Any?, modifier: Modifier?, color: Color?, composer: Composer, changed: Int, defaults: Int) = composeWith(composer) {
        drawLoading(
            if ((defaults and 1) != 0) null else style,
            if ((defaults and 2) != 0) null else tone,
            if ((defaults and 4) != 0) Modifier else modifier ?: Modifier,
            if ((defaults and 8) != 0 || color == null) ThemeColors.currentTheme().accent else color,
        )
    }

    /** Runs action the first time only: the state turns true and later calls do nothing. */
    @JvmStatic
    fun invokeOnce(action: (() -> Unit)?, state: MutableState<Boolean>) {
        if (state.value) return
        state.value = true
        action?.invoke()
    }

    /** The lamps a link needs, as the server sent it, kept within 1..8; missing means all 8. */
    @JvmStatic
    fun sanitizeLevel(need: Int?): Int = (need ?: 8).coerceIn(1, 8)

    /** The key request that opens the card of key among keys; null when key is not in the list. */
    @JvmStatic
    fun parseKeyRequest(key: String, keys: List<*>, box: Int?): KeyCardRequest? {
        val index = keys.indexOf(key)
        if (index < 0) return null
        return KeyCardRequest(keys, index, box)
    }

    /**
     * Progress of a repeating ring: phase shifted by offset, taken modulo period and scaled to 0..1.
     * Example: phase 0.7, offset 0.5, period 1.2 gives 0.2 / 1.2 ≈ 0.17.
     */
    @JvmStatic
    fun normalizedProgress(phase: FloatState, offset: Float, period: Float): Float {
        if (period <= 0f) return 0f
        val t = (phase.floatValue - offset) % period
        return (if (t < 0f) t + period else t) / period
    }

    /** A closed hexagon of the given radius around center, with a vertex straight up. */
    @JvmStatic
    fun createHexagonPath(radius: Float, center: Offset): Path {
        val path = Path()
        for (i in 0 until 6) {
            val angle = -PI / 2.0 + i * PI / 3.0
            val x = center.x + radius * cos(angle).toFloat()
            val y = center.y + radius * sin(angle).toFloat()
            if (i == 0) path.moveTo(x, y) else path.lineTo(x, y)
        }
        path.close()
        return path
    }
}
