package app.ui2

import androidx.compose.ui.geometry.Rect

// ---- the track selection's types under the names their callers use ----

/** Another name the track selection uses for [HoldCard]: the card held over a spot. */
typealias AnchorState = HoldCard

/** The bounds the held card is anchored to. */
val HoldCard.bounds: Rect get() = anchor

/** Another name the track selection uses for [LinkCandidate]: the level (target spot) under the pointer. */
typealias LevelSelection = LinkCandidate

/** Another name the track selection uses for [LinkMode]. */
typealias LinkMapState = LinkMode
