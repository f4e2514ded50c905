/*
 * Shows a map snapshot centred in its box, with a picker overlay drawn on top. The snapshot is
 * requested from MinimapRepository for the configured coordinates, the box size and the satellite
 * setting. A result held in Compose state triggers recomposition once the request finishes.
 */
package app.ui2

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt

private class PhotoBoxContent(
  private val config: ModSub,
  private val ratio: Double
) {
  @Composable
  operator fun invoke(scope: BoxWithConstraintsScope) {
    val density = LocalDensity.current.density
    val width = scope.maxWidth.value
    val height = scope.maxHeight.value
    // The zoom shrinks as the box grows. For a 400×300 box: 300/(150−10) ≈ 2.14. Boxes 22 units or
    // smaller hit the floor of 1, giving zoom 300.
    val zoom = 300.0 / maxOf(1f, minOf(width, height) / 2 - 10)
    val satellite = MinimapRepository.isConfigured() && MinimapRepository.satelliteState.value
    // Width and height are keyed as integers, so fractional size changes keep the current photo
    // and do not restart the request. When any key changes, the state resets to null until the new
    // snapshot arrives.
    val photoState = remember(config.lat, config.lon, width.toInt(), height.toInt(), satellite) {
      mutableStateOf<MapSnapshot?>(null)
    }
    LaunchedEffect(config.lat, config.lon, width.toInt(), height.toInt(), satellite) {
      photoState.value = MinimapRepository.imageSafely(
          lat = config.lat,
          lng = config.lon,
          zoom = zoom,
          width = width,
          height = height,
          density = density,
          satellite = satellite)
    }
    val photo = photoState.value
    photo?.let {
      // The conversion is remembered per snapshot, so recomposition does not convert the same
      // bitmap again.
      val image = remember(it) { it.bitmap.asImageBitmap() }
      // Bitmap pixels are divided by the rounded screen density, kept within 1..4
      val pixelScale = density.roundToInt().coerceIn(1, 4)
      // Example: a 900 px wide bitmap at density 2.6 gives a scale of 3, so the image is 300 dp
      // wide.
      Image(
        bitmap = image,
        contentDescription = null,
        modifier = with(scope) { Modifier.align(Alignment.Center) }
          .requiredSize((it.bitmap.width.toFloat() / pixelScale).dp, (it.bitmap.height.toFloat() / pixelScale).dp),
        contentScale = ContentScale.FillBounds
      )
    }
    // The overlay is drawn even while the photo is null, so the picker stays visible during
    // loading.
    Canvas(modifier = Modifier.fillMaxSize()) {
      drawPickerOverlay(photo, density, ratio, config)
    }
  }
}
