package app.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.PhotoLibrary
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp

/**
 * Marker content: a circular avatar with a border, a status label lifted over its
 * bottom edge and, when the item has photos, a photo-count badge over its top edge.
 */
fun photoItemContent(
  spacing: Float,
  tint: Color,
  labelAlpha: State<Float>,
  photo: Portal,
  loadState: LoadState,
  showLoading: Boolean,
  showBorder: Boolean,
): @Composable () -> Unit = {
  Box(
    modifier = Modifier.size((spacing * 2).dp),
    contentAlignment = Alignment.BottomCenter,
  ) {
    Box(
      modifier = Modifier.fillMaxSize().clip(CircleShape).border(2.dp, tint, CircleShape),
    ) {
      AvatarImage(
        url = photo.photoUrl,
        size = Modifier.fillMaxSize(),
        placeholderSeed = photo.id to photo.faction,
      )
    }
    // Shifted up by 12% of spacing from the bottom edge, so spacing 24 gives about 2.9 dp of
    // overlap with the avatar. Alpha wraps the background, so the surface background fades along with
    // the text.
    Column(
      modifier =
        Modifier.offset(y = (-spacing * 0.12f).dp)
          .graphicsLayer { alpha = labelAlpha.value }
          .background(ThemeColors.currentTheme().surface, RectangleShape)
          .padding(horizontal = 6.dp, vertical = 2.dp),
      horizontalAlignment = Alignment.CenterHorizontally,
    ) {
      // Shown as loading when the item is LOADING or when the caller forces it.
      val isLoading = loadState == LoadState.LOADING || showLoading
      VisibilityBox(isLoading, contentAlignment = Alignment.Center) {
        StatusLabel(loadState, showBorder, tint, photo)
      }
    }
    // A null photo count counts as zero, so no badge is drawn.
    val photos = photo.photos ?: 0
    if (photos > 0) {
      // Pinned to the top edge and pushed down by the same 12% of spacing, mirroring the label.
      Row(
        modifier =
          Modifier.align(Alignment.TopCenter)
            .offset(y = (spacing * 0.12f).dp)
            .background(tint, RoundedCornerShape(8.dp))
            .padding(horizontal = 5.dp, vertical = 2.dp),
        horizontalArrangement = Arrangement.spacedBy(3.dp),
        verticalAlignment = Alignment.CenterVertically,
      ) {
        TintedIcon(Icons.Outlined.PhotoLibrary, ThemeColors.currentTheme().button, 11.dp)
        Theme.styledText(photos.toString(), 11, ThemeColors.currentTheme().button, true)
      }
    }
  }
}
