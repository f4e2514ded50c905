/*
 * Lays out a scrollable detail view for one card: the face sized to the available space, then its
 * title, number and category, an optional highlighted subtitle, the back text in a panel, and
 * owned copies when the player has any. BoxWithConstraints supplies the width and height that size
 * the face. Column scrolling is turned off while PlaceCardGestures.dragging is true, so a drag
 * does not also scroll the column. All colors except the card color come from the current theme.
 */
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
        // Subtracts the 16 dp horizontal padding on each side of the column.
        val cardWidth = maxWidth - 32.dp
        // Height follows the width, capped at 62% of the available height and never below 160. For
        // example, a width of 360 and a height of 500 give max(160, min(360, 310)) = 310.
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
            // zIndex 1 draws the face above its column siblings. It has a rectangular border in
            // the card color at 70% opacity.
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
                // An empty title falls back to a label built from the card number.
                Theme.styledText(
                    place.title.ifEmpty { Strings.putDownLabel(place.number) },
                    16,
                    ThemeColors.currentTheme().text,
                    true,
                    textAlign = TextAlign.Center,
                )
                Row(
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Theme.styledText("№" + place.number, 12, ThemeColors.currentTheme().textSecondary, true)
                    // A missing category draws the icon for "c", while categoryLabel still
                    // receives null.
                    GameScreens3.CategoryIcon(place.category ?: "c", 8.dp, color)
                    Theme.styledText(Strings.categoryLabel(place.category), 12, color, true)
                }
                // The subtitle appears only when it is given, as a tag in theme button color on a
                // background of the card color.
                if (subtitle != null) {
                    Theme.styledText(
                        subtitle,
                        12,
                        ThemeColors.currentTheme().button,
                        true,
                        Modifier
                            .padding(top = 2.dp)
                            .background(color, RectangleShape)
                            .padding(horizontal = 8.dp),
                    )
                }
            }
            // Null back text and empty back text both fall back to the localized placeholder.
            val back = place.backText?.takeIf { it.isNotEmpty() }
                ?: LocalizedText.localize("На обороте пусто.", "Nothing on the back.")
            Theme.styledText(
                back,
                12,
                ThemeColors.currentTheme().text.copy(alpha = 0.9f),
                modifier = backPanel(color, Modifier.fillMaxWidth()),
            )
            // The owned-copies section appears only when ownedCount for this card id in the view
            // model is above zero.
            if (GameScreens3.ownedCount(place.id, userLocation) > 0) {
                GameScreens3.OwnedCopies(userLocation, place)
            }
        }
    }

}
