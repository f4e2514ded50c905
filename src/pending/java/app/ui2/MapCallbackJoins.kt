package app.ui2

import androidx.compose.ui.graphics.Color

// ---- MapCallbacks2: the map settings toggles ----

/** A copy of the layer switches with some of them changed (the Kotlin form of copy$default). */
fun MapLayers.copy(
    tiles: Boolean = this.tiles,
    fields: Boolean = this.fields,
    links: Boolean = this.links,
    lamps: Boolean = this.lamps,
    portals: Boolean = this.portals,
    globs: Boolean = this.globs,
    piles: Boolean = this.piles,
    effects3D: Boolean = this.effects3D,
): MapLayers = MapLayers(tiles, fields, links, lamps, portals, globs, piles, effects3D)

/** The color of neutral notices on the map (the theme's accent). */
val Theme.ColorPalette.infoColor: Color get() = accent
