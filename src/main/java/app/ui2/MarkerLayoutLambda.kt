/*
 * Combines two Compose callbacks in one class. A private constructor stores untyped fields, and
 * the two public constructors fix `kind` and fill those fields, so each field means something
 * different per kind. `invoke` casts its argument and the fields to the types for its kind. Kind 0
 * resolves three moments of a chain through the view model's `glyphParams`, then places a
 * placeable. Otherwise it draws a scaled bitmap, a dimming overlay with a square hole, a square
 * ring and a dashed circle on a `DrawScope`.
 */
package app.ui2

import android.graphics.Bitmap
import android.graphics.DashPathEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.toComposePathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.clipPath
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.graphics.Color

/** Placement (kind 0) and drawing (kind 1) callbacks for a stamp marker. */
class MarkerLayoutLambda private constructor(
    private val kind: Int,
    private val scale: Float,
    private val offset: Offset,
    private val size: Float,
    private val source: Any?,
    private val payload: Any?,
    private val sizeProvider: Any?,
    private val stateRef: Any?,
) : (Any?) -> Any {

    /**
     * Drawing form: `canvasSize` becomes `scale`, `position` becomes `offset`, the bitmap is
     * `source`, the image is `payload`, `anim` is `sizeProvider` and `posState` is `stateRef`.
     */
    constructor(
        canvasSize: Float,
        imageBitmap: Bitmap,
        position: Offset,
        image: ImageBitmap,
        size: Float,
        anim: MutableFloatState,
        posState: MutableState<Offset>,
    ) : this(1, canvasSize, position, size,
        imageBitmap, image, anim, posState)

    /**
     * Placement form: `gap` becomes `scale`, `origin` becomes `offset`, `layerSize` becomes
     * `size`, and the measure scope and placeable fill `sizeProvider` and `stateRef`.
     */
    constructor(
        viewModel: GameViewModel,
        chain: MomentChain,
        gap: Float,
        measureScope: MeasureScope,
        placeable: Placeable,
        origin: Offset,
        layerSize: Float,
    ) : this(0, gap, origin, layerSize,
        viewModel, chain, measureScope, placeable)


    override fun invoke(p1: Any?): Any {
        when (kind) {
            0 -> {
                // Places the label at the centroid of the three resolved corner positions
                val scope = p1 as Placeable.PlacementScope
                val glyphParams = (source as GameViewModel).glyphParams
                val chain = payload as MomentChain
                // Uses `head`, `tail` and the last link's moment; `last()` throws when `links` is
                // empty.
                val tris = listOf(chain.head, chain.tail, chain.links.last().moment)
                    .mapNotNull {
                        // A null `glyphParams` or a null lookup result drops that moment from the
                        // list.
                        val hit = glyphParams?.invoke(it.from, it.to) ?: return@mapNotNull null
                        hit + offset
                    }
                // The placeable is placed only when all three moments resolve; otherwise nothing
                // is placed in this pass.
                if (tris.size == 3) {
                    val cX = tris.sumOf { it.x.toDouble() }.toFloat() / 3f
                    // Adds a downward shift of density times (24 - scale) pixels, e.g. density 2
                    // and scale 8 give 32 px below the mean y.
                    val cY = (sizeProvider as MeasureScope).density * (24f - scale) +
                        tris.sumOf { it.y.toDouble() }.toFloat() / 3f
                    val placeable = stateRef as Placeable
                    with(scope) {
                        // Subtracting half the size centres the placeable on the centroid, e.g. cX
                        // 100 and width 40 give x 80.
                        placeable.placeWithLayer(
                            (cX - placeable.width / 2).roundToInt(),
                            (cY - placeable.height / 2).roundToInt(),
                            layerBlock = GraphicsLayerLambda(size, 1),
                        )
                    }
                }
            }
            else -> {
                val drawScope = p1 as DrawScope
                // The animated value times `scale` sets the drawn size, e.g. 0.5 × 2 on a 100 px
                // wide bitmap gives w 100.
                val drawScale = (sizeProvider as MutableFloatState).floatValue * scale
                val bitmap = source as Bitmap
                val w = bitmap.width * drawScale
                val h = bitmap.height * drawScale
                @Suppress("UNCHECKED_CAST")
                val posState = stateRef as MutableState<Offset>
                // Centres the image on `offset`, then shifts it by the state position, e.g.
                // offset.x 50, w 100 and state x 10 give left 10.
                val topLeft = Offset(
                    posState.value.x + (offset.x - w / 2),
                    posState.value.y + (offset.y - h / 2),
                )
                drawScope.drawImage(
                    payload as ImageBitmap,
                    dstOffset = IntOffset(topLeft.x.roundToInt(), topLeft.y.roundToInt()),
                    dstSize = IntSize(w.roundToInt(), h.roundToInt()),
                )
                // Dim everything outside the square around the position
                val cutout = Path()
                // Half the side serves both the square's corners and the circle's radius, so the
                // circle is inscribed in the square.
                val rStroke = size / 2
                cutout.addRect(Rect(Offset(offset.x - rStroke, offset.y - rStroke), Size(size, size)))
                // The Difference clip lets the translucent black cover the whole draw area except
                // the square.
                drawScope.clipPath(cutout, ClipOp.Difference) {
                    drawRect(Color.Black.copy(alpha = 0.6f))
                }
                // The ring is drawn after the dimming, so the overlay does not darken it.
                drawScope.drawRect(
                    StampColors.ring,
                    Offset(offset.x - rStroke, offset.y - rStroke),
                    Size(size, size),
                    style = Stroke(width = with(drawScope) { 2.dp.toPx() }),
                )
                // Dashed circle inside the square
                val dashColor = Color.White.copy(alpha = 0.35f)
                val dashWidth = with(drawScope) { 1.dp.toPx() }
                // Dash and gap are both 4 dp.
                val dash = DashPathEffect(
                    floatArrayOf(with(drawScope) { 4.dp.toPx() }, with(drawScope) { 4.dp.toPx() }),
                    0f,
                ).toComposePathEffect()
                drawScope.drawCircle(
                    dashColor,
                    rStroke,
                    offset,
                    style = Stroke(width = dashWidth, pathEffect = dash),
                )
            }
        }
        // Both branches end here, and `Unit` satisfies the `Any` return type.
        return Unit
    }
}
