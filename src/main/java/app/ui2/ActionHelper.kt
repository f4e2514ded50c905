package app.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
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

    /**
     * An item box as a list entry (ComposeItemLambda): its name and count, the place [address] when
     * known and chips that hand an action with quantity 1 to [onAction] (the compiled PurchaseAction);
     * [showIcon] puts the box's kind in front of the name. [index] is unused.
     */
    @JvmStatic
    fun ItemEntry(vm: GameViewModel, index: Int, item: ItemBox, showIcon: Boolean, address: String?, onAction: Function2<*, *, *>, composer: Composer, changed: Int) = composeWith(composer) {
        @Suppress("UNCHECKED_CAST")
        val act = onAction as (Any?, Any?) -> Any?
        val c = ThemeColors.currentTheme()
        androidx.compose.foundation.layout.Column(Modifier.padding(8.dp)) {
            androidx.compose.material3.Text((if (showIcon) "[${item.kind}] " else "") + "${item.name} × ${item.count}", color = c.text)
            if (!address.isNullOrEmpty()) androidx.compose.material3.Text(address, color = c.textSecondary)
            androidx.compose.foundation.layout.Row(horizontalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(4.dp)) {
                for (a in listOf(ItemAction.TAKE, ItemAction.PUT, ItemAction.MODIFY)) Theme.chip(text = a.name, onClick = { act(a, 1) })
            }
        }
    }

    /** The map credits in the corner: "©" alone, the full line when [expanded]; a set bit 1 of [defaults] takes the plain modifier. */
    @JvmStatic
    fun MapAttribution(vm: GameViewModel, modifier: Modifier?, expanded: Boolean, composer: Composer, changed: Int, defaults: Int) = composeWith(composer) {
        androidx.compose.material3.Text(
            if (expanded) "© OpenMapTiles · OpenStreetMap contributors · MapLibre" else "©",
            if ((defaults and 2) != 0 || modifier == null) Modifier else modifier,
            color = ThemeColors.currentTheme().textSecondary,
        )
    }

    /**
     * Page dots: [count] dots with page [current] filled, the text [label] gives for the current page
     * under them; tapping dot i calls [onTap] with i and the current page.
     */
    @JvmStatic
    fun showPageIndicator(count: Int, current: Int, onTap: Function2<*, *, *>, modifier: Modifier, label: Function1<*, *>, composer: Composer, changed: Int) = composeWith(composer) {
        @Suppress("UNCHECKED_CAST")
        val tap = onTap as (Any?, Any?) -> Any?
        val c = ThemeColors.currentTheme()
        androidx.compose.foundation.layout.Column(modifier, horizontalAlignment = androidx.compose.ui.Alignment.CenterHorizontally) {
            androidx.compose.foundation.layout.Row(horizontalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(6.dp)) {
                for (i in 0 until count) {
                    androidx.compose.foundation.layout.Box(
                        Modifier.size(8.dp)
                            .background(if (i == current) c.accent else c.textSecondary, CircleShape)
                            .clickable { tap(i, current) },
                    )
                }
            }
            @Suppress("UNCHECKED_CAST")
            androidx.compose.material3.Text((label as (Any?) -> Any?)(current).toString(), color = c.textSecondary)
        }
    }

    /** [text] sliding in when it changes. */
    @JvmStatic
    fun AnimatedLabel(text: String, composer: Composer, changed: Int) = composeWith(composer) {
        androidx.compose.animation.AnimatedContent(text, label = "label") { androidx.compose.material3.Text(it, color = ThemeColors.currentTheme().text) }
    }
}
