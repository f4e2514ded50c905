/*
 * Builds composable content for a Compose screen: a text-field decoration and a layered backdrop.
 * The backdrop sizes itself from its constraints and builds a cache key from that size. It shows
 * its own loaded bitmap only while the stored key matches the current key. Otherwise it uses a
 * BitmapCache hit, or else the previous bitmap, so the old image stays visible while a new one
 * loads. A LaunchedEffect keyed on the cache key runs BackdropLoad with the size, the keys and the
 * bitmap, key and fade states, so a new key restarts loading. Scrims, gradients and a ColorDraw
 * layer are drawn over the image in declaration order.
 */
package app.ui2

import android.graphics.Bitmap
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import java.security.MessageDigest
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope

/**
 * For a 360 dp wide, 500 dp high constraint, backdrop gets width 360 and height ceil(max(500, 792)
 * / 100) * 100 = 800, so the key ends in "-360x800-v2". An infinite width falls back to 400 and an
 * infinite height to 0, which leaves the 2.2x rule to set the height. A null key is hashed as "-",
 * and only the first 6 digest bytes (12 hex characters) enter the cache key.
 */
object CachedImageBox {
  // Text field decoration: shows the hint while the value is empty, then the field itself.
  fun placeholderDecoration(
    value: String,
    placeholder: String,
    iconRes: Int,
    singleLine: Boolean,
  ): @Composable (@Composable () -> Unit) -> Unit =
    { inner ->
      Box(Modifier.padding(10.dp), contentAlignment = Alignment.CenterStart) {
        // The hint is composed only while value is empty, so typing the first character removes
        // it.
        if (value.isEmpty()) {
          // A single-line field keeps the hint to one line; otherwise Int.MAX_VALUE lets it wrap
          // freely.
          HintText(placeholder, iconRes, ThemeColors.currentTheme().textSecondary, maxLines = if (singleLine) 1 else Int.MAX_VALUE)
        }
        // inner() runs after the hint in the same Box, so the field is drawn over the hint and
        // keeps its place whether or not the hint is shown.
        inner()
      }
    }

  // Backdrop image sized to the available width (at least 2.2x as tall, rounded up to 100),
  // cached under a key built from the slot, a short hash of the key and the size.
  @Suppress("UNCHECKED_CAST")
  fun backdrop(
    slot: Int,
    key: String?,
    colorHex: String,
    animated: Boolean,
  ): @Composable BoxWithConstraintsScope.() -> Unit =
    {
      val width = max(1f, ceil(if (maxWidth.value.isFinite()) maxWidth.value else 400f))
      val height = ceil(max(if (maxHeight.value.isFinite()) maxHeight.value else 0f, 2.2f * width) / 100f) * 100f
      val hash =
        MessageDigest.getInstance("SHA-256")
          .digest((key ?: "-").toByteArray(Charsets.UTF_8))
          .take(6)
          .joinToString("") { "%02x".format(it) }
      val cacheKey = "bd-$slot-$hash-${width.roundToInt()}x${height.roundToInt()}-v2"

      val bitmapState = remember { mutableStateOf<Bitmap?>(null) }
      val keyState = remember { mutableStateOf<String?>(null) }
      val fade = remember { Animatable(1f) }

      // The loaded bitmap only counts while it belongs to the current key.
      val bitmap =
        (if (keyState.value == cacheKey) bitmapState.value else null)
          ?: BitmapCache.find(slot, cacheKey)
          ?: bitmapState.value

      LaunchedEffect(
        cacheKey,
        block =
          BackdropLoad(width, cacheKey, slot, key, colorHex, height, bitmapState, keyState, fade, null)
            as suspend CoroutineScope.() -> Unit,
      )

      val background = ThemeColors.currentTheme().background
      Box(
        Modifier.fillMaxSize()
          .background(Brush.verticalGradient(listOf(background, Theme.parseHexColor(colorHex).copy(alpha = 0.16f)))),
      )
      if (bitmap != null) {
        // Centering matters because the image can be taller than this Box; with unbounded wrapping
        // it overflows equally at the top and bottom.
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
          // The ImageBitmap wrapper is remembered per Bitmap instance, so recompositions caused by
          // fade changes reuse it.
          val image = remember(bitmap) { bitmap.asImageBitmap() }
          // Reading fade.value here recomposes the Image on each animation step; Crop fills the
          // fixed width by height area.
          Image(
            image,
            null,
            Modifier.wrapContentSize(unbounded = true).size(width.dp, height.dp).alpha(fade.value),
            contentScale = ContentScale.Crop,
          )
          // The overlay gets the same size and unbounded centering as the image, so the two line
          // up.
          if (animated) {
            BackdropOverlay(
              backdropSize(width, height),
              slot,
              Modifier.wrapContentSize(unbounded = true).size(width.dp, height.dp),
            )
          }
        }
      }
      Box(Modifier.fillMaxSize().background(background.copy(alpha = 0.42f), RectangleShape))
      Box(
        Modifier.fillMaxSize()
          .background(
            Brush.verticalGradient(
              0f to background.copy(alpha = 0.38f),
              0.2f to background.copy(alpha = 0f),
            ),
          ),
      )
      val drawLayer = remember(background) { ColorDraw(background, 22) as DrawScope.() -> Unit }
      Box(Modifier.fillMaxSize().drawBehind(drawLayer))
      Box(
        Modifier.fillMaxSize()
          .background(
            Brush.verticalGradient(
              0.55f to background.copy(alpha = 0f),
              0.8f to background.copy(alpha = 0.45f),
              1f to background.copy(alpha = 0.45f),
            ),
          ),
      )
    }
}
