package app.ui2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.graphics.Color

/** A compiled composable lambda as the `@Composable () -> Unit` content that Kotlin composables take. */
internal fun ComposableLambda.asContent(): @Composable () -> Unit = { invoke(currentComposer, 0) }

/** A color as Java holds it: the packed ARGB long of the Color value class. */
private fun Color.packed(): Long = value.toLong()

/**
 * The colors of a [Theme.ColorPalette] as public fields of packed ARGB longs, the form decompiled Java
 * callers read (`ThemeColors.currentTheme().accent`). Kotlin code keeps using the palette itself.
 */
class PaletteFields(palette: Theme.ColorPalette) {
    @JvmField val background = palette.background.packed()
    @JvmField val surface = palette.surface.packed()
    @JvmField val card = palette.card.packed()
    @JvmField val border = palette.border.packed()
    @JvmField val text = palette.text.packed()
    @JvmField val textSecondary = palette.textSecondary.packed()
    @JvmField val stroke = palette.stroke.packed()
    @JvmField val highlight = palette.highlight.packed()
    @JvmField val button = palette.button.packed()
    @JvmField val light = palette.light.packed()
    @JvmField val accent = palette.accent.packed()
    @JvmField val accentSecondary = palette.accentSecondary.packed()
    @JvmField val primary = palette.primary.packed()
    @JvmField val accentBright = palette.accentBright.packed()
    @JvmField val accentDim = palette.accentDim.packed()
    @JvmField val disabled = palette.disabled.packed()
    @JvmField val danger = palette.danger.packed()
    @JvmField val warning = palette.warning.packed()
    @JvmField val warmText = palette.warmText.packed()
    @JvmField val redDeep = palette.redDeep.packed()
    @JvmField val orangeBright = palette.orangeBright.packed()
    @JvmField val surfaceDark = palette.surfaceDark.packed()
    @JvmField val surfaceDarker = palette.surfaceDarker.packed()

    // Names some decompiled callers gave to a palette color they pass as a message color.
    /** The color of the queue and upload notices. */
    @JvmField val durationMs = accent
    /** The color of the rejected-action notice. */
    @JvmField val timeMs = warning
    /** The color of the on-foot-only notice. */
    @JvmField val startDelay = warning
    /** The color of the map link label. */
    @JvmField val colorLightGrey = textSecondary
}

/**
 * Java-readable stand-ins for Kotlin members whose Color type keeps them from being fields. A Java file
 * that only reads such fields imports the nested class (`import app.ui2.JavaFields.Theme;`), which
 * shadows the Kotlin class of the same name in that file.
 */
object JavaFields {
    /** [app.ui2.Theme]'s palettes as [PaletteFields]. */
    object Theme {
        @JvmField val darkColors = PaletteFields(app.ui2.Theme.darkColors)
        @JvmField val lightColors = PaletteFields(app.ui2.Theme.lightColors)
    }

    /** [app.ui2.ThemeColors]' fixed colors as packed ARGB longs. */
    object ThemeColors {
        @JvmField val accent = app.ui2.ThemeColors.accent.packed()
        @JvmField val surfaceLight = app.ui2.ThemeColors.surfaceLight.packed()
        @JvmField val darkBrown = app.ui2.ThemeColors.darkBrown.packed()
        @JvmField val highlight = app.ui2.ThemeColors.highlight.packed()
        @JvmField val brown = app.ui2.ThemeColors.brown.packed()
        @JvmField val lightGrey = app.ui2.ThemeColors.lightGrey.packed()
        @JvmField val grey = app.ui2.ThemeColors.grey.packed()
        @JvmField val nearBlack = app.ui2.ThemeColors.nearBlack.packed()
        @JvmField val red = app.ui2.ThemeColors.red.packed()
    }
}

/**
 * A [ToneScheme] built from seven packed color values, the form ColorSchemes writes its two palettes in
 * (same slot order as ToneScheme).
 */
class ColorPalette(fill: Long, glow: Long, ringHigh: Long, ringMid: Long, ringLow: Long, enlightened: Long, resistance: Long) : ToneScheme(
    Color(fill.toULong()), Color(glow.toULong()), Color(ringHigh.toULong()), Color(ringMid.toULong()),
    Color(ringLow.toULong()), Color(enlightened.toULong()), Color(resistance.toULong()),
)
