package app.ui2

import androidx.compose.ui.geometry.Offset

// What a tap on the map can pick: a spot's lamp marker or a pile (see MapController.handleMapClick).
sealed interface MapTarget

// The map's lamp markers are keyed by the spot id ("pid" in the lamps layer), so a lamp is the spot.
typealias Lamp = Portal

data class LampTarget(val lamp: Lamp) : MapTarget

data class PileTarget(val pile: Pile) : MapTarget

// The chooser shown when a tap lands on lamps and piles drawn on top of each other.
data class TargetChooser(val anchor: Offset, val targets: List<MapTarget>)

object MapUtils {
    fun distanceMeters(a: LatLon, b: LatLon): Double = GameScreens3.distanceMeters(a, b)

    // Null for null or non-integer text.
    fun parseIntOrNull(text: String?): Int? = text?.toIntOrNull()

    // Opens the card of the tapped spot or pile.
    fun select(viewModel: GameViewModel, target: MapTarget) {
        when (target) {
            is LampTarget -> viewModel.setPortalCard(target.lamp)
            is PileTarget -> viewModel.selectedPile.value = target.pile
        }
    }
}
