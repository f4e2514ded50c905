/*
 * Lets one callable type serve as several layer lambdas, chosen by kind. Kind 0 maps a glyph name
 * to a negative integer size taken from a GlyphAtlas. Kind 8 grows and fades a graphics layer
 * together. Any other kind, including kind 1 from the State constructor, scales a layer by a base
 * factor times a small pulse read from a State<Float>.
 */
package app.ui2

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope

class LayerLambda : (Any?) -> Any {
    private val kind: Int
    private val scale: Float

    private val source: Any

    constructor(glyphs: GlyphAtlas, scale: Float) {
        kind = 0
        this.source = glyphs
        this.scale = scale
    }

    constructor(scale: Float, state: State<Float>) {
        kind = 1
        source = state
        this.scale = scale
    }

    /** A fixed layer (kind 8: the fan menu on its way out, grown and faded in by [scale], 0..1). */
    constructor(scale: Float, kind: Int) {
        this.kind = kind
        source = Unit
        this.scale = scale
    }

    override fun invoke(graphicsScope: Any?): Any {
        when (kind) {
            0 -> {
                val glyph = graphicsScope as String
                val glyphs = source as GlyphAtlas
                // Adding 0.5 before toInt rounds non-negative results to the nearest integer: 20 ×
                // 1.5 = 30.0 + 0.5 gives 30.
                val size = ((glyphs.sizeFor(glyph).second.toFloat() * scale) + 0.5f).toInt()
                // Only names starting with "pg" (case-sensitive) are divided by 2 to the power
                // zoomLevel; zoomLevel 2 gives 4.
                val perAxis = if (glyph.startsWith("pg", false)) 1 shl glyphs.zoomLevel else 1
                // Integer division truncates: size 30 with perAxis 4 gives -7.
                return -size / perAxis
            }
            8 -> {
                val scope = graphicsScope as GraphicsLayerScope
                // Clamping keeps scale and alpha within 0..1 even when the input overshoots.
                val t = scale.coerceIn(0f, 1f)
                scope.scaleX = t
                scope.scaleY = t
                scope.alpha = t
                return Unit
            }
            else -> {
                val scope = graphicsScope as GraphicsLayerScope
                // A state value of 1 gives 1.03 and 0 gives 1.0. Alpha is left unchanged.
                val breathe = 1f + (((source as State<*>).value as Number).toFloat() * 0.03f)
                val factor = scale * breathe
                scope.scaleX = factor
                scope.scaleY = factor
                return Unit
            }
        }
    }
}
