/*
 * Lays out the avatar crop screen inside a BoxWithConstraintsScope. Pixel sizes for the frame come
 * from the box constraints and density. A Canvas draws the scaled photo and the frame outline, and
 * a Column overlays the title, the hint and the buttons. The transform gesture writes zoomState
 * and panState. The Canvas draw block reads them on each draw, and the apply button reads them to
 * cut the crop from the source bitmap. onDismiss receives null on cancel or a new square bitmap on
 * apply.
 */
package app.ui2

import android.graphics.Bitmap
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Avatar crop screen: the photo under a round crop frame, pinch to zoom and drag to move,
 * with a cancel and an apply button.
 *
 *  - Base scale `fit` = CROP / min(srcW, srcH): the shorter side of the photo fills the frame.
 *  - User zoom multiplies it: scale = fit * zoom, with zoom >= 1.
 *  - The frame center is [center]; pan moves the photo relative to it and is clamped so the
 *    frame never leaves the photo.
 */
internal class AvatarHintBox(
    private val density: Float,
    private val avatar: Bitmap,
    private val zoomState: MutableFloatState,
    private val panState: MutableState<Offset>,
    private val onDismiss: (Bitmap?) -> Unit,
) {
    @Composable
    fun BoxWithConstraintsScope.Content() {
        // maxWidth is in dp, so multiplying by density gives pixels; cropPx and center below use
        // the same pixel space the Canvas draws in.
        val wPx = maxWidth.value * density
        val hPx = maxHeight.value * density
        // Example at density 2 on a 360×800 dp box: min(720 − 64, 0.62 × 1600) = 656, which is
        // above the 240 px floor, so cropPx = 656.
        val cropPx = max(120f * density, min(wPx - 32 * density, 0.62f * hPx))
        val center = Offset(wPx / 2, hPx * 0.42f)

        // For a 1000×1500 photo and cropPx 656, fit = 0.656; max(1, …) keeps the divisor at least
        // 1.
        val fit = cropPx / max(1, min(avatar.width, avatar.height))
        val bmp = remember(avatar) { avatar.asImageBitmap() }

        Canvas(
            modifier = Modifier.fillMaxSize().pointerInput(Unit) {
                detectTransformGestures { _, pan, zoomChange, _ ->
                    val zoom = max(1f, zoomState.floatValue * zoomChange)
                    zoomState.floatValue = zoom
                    val scale = fit * zoom
                    // How far the photo may move before the frame would leave it.
                    val limitX = max(0f, (avatar.width * scale - cropPx) / 2f)
                    val limitY = max(0f, (avatar.height * scale - cropPx) / 2f)
                    val next = panState.value + pan
                    panState.value = Offset(next.x.coerceIn(-limitX, limitX), next.y.coerceIn(-limitY, limitY))
                }
            },
        ) {
            val scale = fit * zoomState.floatValue
            val pan = panState.value
            val w = avatar.width * scale
            val h = avatar.height * scale
            // The photo's center sits at the frame center shifted by pan, which matches the
            // inverse mapping used on apply.
            drawImage(
                image = bmp,
                dstOffset = IntOffset(
                    (center.x - w / 2f + pan.x).roundToInt(),
                    (center.y - h / 2f + pan.y).roundToInt(),
                ),
                dstSize = IntSize(w.roundToInt(), h.roundToInt()),
            )
            drawCircle(
                color = Color.White,
                radius = cropPx / 2f,
                center = center,
                style = Stroke(width = 2.dp.toPx()),
            )
        }
        Column(
            Modifier.fillMaxSize().statusBarsPadding().navigationBarsPadding(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Theme.styledText(LocalizedText.localize("АВАТАРКА", "AVATAR"), 13, Theme.darkColors.accent, true, Modifier.padding(top = 12.dp))
            Theme.styledText(
                LocalizedText.localize("двумя пальцами — масштаб, одним — сдвиг", "pinch to zoom, drag to move"),
                12,
                Theme.darkColors.secondary,
            )
            Spacer(Modifier.weight(1f))
            Row(
                Modifier.padding(horizontal = 16.dp).padding(bottom = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                Theme.chip(Strings.cancel(), Theme.darkColors.secondary, false, true, Modifier.weight(1f), 44.dp) { onDismiss(null) }
                Theme.chip(Strings.confirm(), Theme.darkColors.accent, true, true, Modifier.weight(1f), 44.dp) {
                    // Cut out the square of the photo that lies under the frame.
                    val scale = fit * zoomState.floatValue
                    val pan = panState.value
                    // Maps the frame back to source pixels, for example 656 / 0.984 ≈ 667 px,
                    // capped at the shorter side of the photo.
                    val side = (cropPx / scale).roundToInt().coerceIn(1, max(1, min(avatar.width, avatar.height)))
                    // The frame center in source pixels is the image center minus pan / scale.
                    // Clamping keeps the rectangle inside the bitmap, so createBitmap gets valid
                    // bounds.
                    val left = (avatar.width / 2f - pan.x / scale - side / 2f).roundToInt()
                        .coerceIn(0, max(0, avatar.width - side))
                    val top = (avatar.height / 2f - pan.y / scale - side / 2f).roundToInt()
                        .coerceIn(0, max(0, avatar.height - side))
                    onDismiss(Bitmap.createBitmap(avatar, left, top, side, side))
                }
            }
        }
    }
}
