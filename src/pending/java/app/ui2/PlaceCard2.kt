package app.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex

@Composable
fun PlaceCard2(place: InsertCard, showBack: Boolean, color: Color, userLocation: GameViewModel, subtitle: String?) {
    BoxWithConstraints {
        val cardWidth = maxWidth - 32.dp
        // Height is the smaller of card width and 62% of max height, never under 160. For maxWidth
        // 360 and maxHeight 600 that gives 328; for maxHeight 200 it gives 160.
        val cardHeight = maxOf(160.0f, minOf(cardWidth.value, maxHeight.value * 0.62f))
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState(), enabled = !PlaceCardGestures.dragging.value)
                .padding(horizontal = 16.dp)
                .padding(bottom = 16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // zIndex 1 draws the face above its siblings.
            GameScreens3.PlaceCardFace(
                place,
                showBack,
                Modifier
                    .size(cardWidth, cardHeight.dp)
                    .zIndex(1.0f)
                    .border(1.dp, color.copy(alpha = 0.7f), RectangleShape),
            )
            Column(
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    place.title.ifEmpty { Strings.putDownLabel(place.number) },
                    16,
                    ThemeColors.current().textPrimary,
                    true,
                    textAlign = TextAlign.Center,
                )
                Row(
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text("№" + place.number, 12, ThemeColors.current().textSecondary, true)
                    // The icon gets "c" for a null category, but categoryLabel below receives the
                    // raw null.
                    GameScreens3.CategoryIcon(place.category ?: "c", 8.dp, color)
                    Text(Strings.categoryLabel(place.category), 12, color, true)
                }
                if (subtitle != null) {
                    Text(
                        subtitle,
                        12,
                        ThemeColors.current().textOnAccent,
                        true,
                        Modifier
                            .padding(top = 2.dp)
                            .background(color, RectangleShape)
                            .padding(horizontal = 8.dp),
                    )
                }
            }
            // A null or empty back text both show the placeholder.
            val back = place.backText?.takeIf { it.isNotEmpty() }
                ?: LocalizedText.localize("На обороте пусто.", "Nothing on the back.")
            Text(
                back,
                12,
                ThemeColors.current().textPrimary.copy(alpha = 0.9f),
                modifier = backPanel(color, Modifier.fillMaxWidth()),
            )
            // Owned copies show only when the count is positive.
            if (GameScreens3.ownedCount(place.id, userLocation) > 0) {
                GameScreens3.OwnedCopies(userLocation, place)
            }
        }
    }

}
