/*
 * Lays out a spot's ring inside a BoxWithConstraints. A remembered DashedStrokeDrawer paints on a
 * full-size Canvas, a toggle button holding PhotoItemContent sits at the centre, and drawLampSlot
 * runs for each ring slot. All sizes come from the smaller side of the constraints, in dp values.
 * Slot clicks report their index through onSpotSelected, and the three index parameters mark which
 * slot is flagged as required, second-required or optional.
 */
package app.ui2

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin
import androidx.compose.runtime.State

/** Содержимое кольца: пунктирная окружность, кнопка фото точки в центре
 *  и восемь слотов ламп по кругу. Размеры берутся из ограничений скоупа. */
class SpotRingContent(
    val color: Color,
    val lamp: LampState?,
    val noLamps: Boolean,
    val spot: Portal,
    val onClick: () -> Unit,
    val layerState: State<Any?>,
    val markerState: State<Any?>,
    val selected: Boolean,
    val primaryIndex: Int?,
    val secondaryIndex: Int?,
    val tertiaryIndex: Int?,
    val borderColor: Color,
    val dimmed: Boolean,
    val onSpotSelected: (Int) -> Unit,
) : @Composable BoxWithConstraintsScope.() -> Unit {
    @Composable
    override fun invoke(scope: BoxWithConstraintsScope) {
        with(scope) {
            val size = maxWidth.value
            val height = maxHeight.value
            val base = size.coerceAtMost(height)
            // lampSize is 21% of base, clamped to 46..80; base 300 gives 63, and base 200 gives
            // 42, which is raised to 46.
            val lampSize = min(80.0f, max(46.0f, 0.21f * base))
            // This keeps each lamp inside the square; with base 300 and lamp 63, the radius is 150
            // - 31.5 = 118.5.
            val radiusLamp = (base / 2) - (lampSize / 2)
            // The value is capped at 30, but the lower bound is applied last and wins. With base
            // 300, 60 is capped to 30, then raised to 118.5 - 31.5 - 6 = 81.
            val photo = base.times(0.2f).coerceAtMost(30f).coerceAtLeast(radiusLamp - lampSize * 0.5f - 6)
            val cx = maxWidth.value / 2
            val cy = maxHeight.value / 2
            // Keyed on colour, radius and centre, so the drawer is rebuilt only when one of them
            // changes.
            val ringPainter = remember(color, radiusLamp, cx, cy) { DashedStrokeDrawer(color, radiusLamp, cx, cy) }
            Canvas(Modifier.fillMaxSize(), ringPainter)
            // The lamp's own status text wins; without a lamp, noLamps chooses the no-lamps label,
            // otherwise the label shows spot.health.
            val text = lamp?.statusText() ?: if (noLamps) LocalizedText.localize("\u041b\u0410\u041c\u041f \u041d\u0415\u0422", "NO LAMPS") else LocalizedText.localize(
                "\u041d\u0410\u041a\u0410\u041b ${spot.health} %",
                "GLOW ${spot.health}%",
            )
            // Puts the button's top-left corner photo dp up and left of the centre.
            val toggleModifier = Modifier.offset((cx - photo).dp, (cy - photo).dp)
            // A null photo count counts as 0 and selects the no-photos label.
            val spotPhotosCount = spot.photos ?: 0
            toggleButton(modifier = toggleModifier, contentDescription = "$text. ${if (spotPhotosCount > 0) LocalizedText.localize(
                "\u0424\u043e\u0442\u043e \u0438\u0433\u0440\u043e\u043a\u043e\u0432: $spotPhotosCount",
                "Player photos: $spotPhotosCount",
            ) else LocalizedText.localize(
                "\u0424\u043e\u0442\u043e \u0438\u0433\u0440\u043e\u043a\u043e\u0432 \u043d\u0435\u0442",
                "No player photos",
            )}. ${LocalizedText.localize(
                "\u041e\u0442\u043a\u0440\u044b\u0442\u044c \u0444\u043e\u0442\u043e \u0442\u043e\u0447\u043a\u0438",
                "Open spot photos",
            )}", onClick = onClick) {
                PhotoItemContent(photo, color, markerState, spot, lamp, selected, noLamps)
            }
            // Слоты ламп по кругу через каждые 45°, начиная сверху.
            val slotSize = max(44.0f, lampSize * 0.82f)
            for (index in 0..7) {
                // Screen y grows downward, so -90° lies above the centre; index 2 gives 0°, to the
                // right of it.
                val angle = Math.toRadians(index.times(45.0).minus(90))
                val x = cx + cos(angle).toFloat().times(radiusLamp)
                val y = cy + sin(angle).toFloat().times(radiusLamp)
                // Each slot remembers its own LayerStateBlock keyed on layerState and applies it
                // as a graphics layer.
                val layerBlock = remember(layerState) { LayerStateBlock(layerState, 7) }
                // The horizontal offset centres slotSize, while the vertical one uses max(44,
                // lampSize); with lamp 63, slotSize is 51.66, giving offsets x - 25.83 and y -
                // 31.5.
                val lampModifier = Modifier.offset((x - slotSize / 2).dp, (y - max(44.0f, lampSize) / 2).dp)
                    .graphicsLayer(layerBlock)
                Box(modifier = lampModifier, contentAlignment = Alignment.TopStart) {
                    drawLampSlot(
                        spot = spot,
                        index = index,
                        size = lampSize,
                        color = color,
                        required = primaryIndex == index,
                        required2 = secondaryIndex == index,
                        optional = tertiaryIndex == index,
                        borderColor = borderColor,
                        dimmed = dimmed,
                        hasBid = lamp != null,
                        onSpotSelected = { onSpotSelected(index) },
                    )
                }
            }
        }
    }

}
