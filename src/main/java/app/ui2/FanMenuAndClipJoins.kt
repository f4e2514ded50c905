package app.ui2

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

// Joins for ParcelListItem ... VisibilityContent3: members and types their
// callers use and nobody declared.

/** The moderator's note sent with an edit of a new spot (ModerationStore.editSubmission sends its text). */
typealias ExportResult = String

/** The elevation function of the map projection, as PolyProjector types it. */
typealias ModeLambda = ElevationFn

/**
 * Clips the polygon [subject] to the convex polygon [clip] (Sutherland-Hodgman), both in mercator
 * coordinates. An empty [clip] leaves [subject] as it is; the result can have fewer than three points.
 */
fun JsonUtils.clipPolygon(subject: List<MercatorPoint>, clip: List<MercatorPoint>): List<MercatorPoint> {
    if (clip.size < 3) return subject
    // The clip polygon's winding decides which side of each edge is inside.
    var area = 0.0
    for (i in clip.indices) {
        val a = clip[i]
        val b = clip[(i + 1) % clip.size]
        area += a.x * b.y - b.x * a.y
    }
    val sign = if (area >= 0) 1.0 else -1.0
    var output = subject
    for (i in clip.indices) {
        if (output.isEmpty()) break
        val a = clip[i]
        val b = clip[(i + 1) % clip.size]
        fun side(p: MercatorPoint) = sign * ((b.x - a.x) * (p.y - a.y) - (b.y - a.y) * (p.x - a.x))
        fun cut(p: MercatorPoint, q: MercatorPoint): MercatorPoint {
            val sp = side(p)
            val t = sp / (sp - side(q))
            return MercatorPoint(p.x + (q.x - p.x) * t, p.y + (q.y - p.y) * t)
        }
        val input = output
        val next = ArrayList<MercatorPoint>()
        for (j in input.indices) {
            val cur = input[j]
            val prev = input[(j + input.size - 1) % input.size]
            val curIn = side(cur) >= 0
            val prevIn = side(prev) >= 0
            if (curIn) {
                if (!prevIn) next.add(cut(prev, cur))
                next.add(cur)
            } else if (prevIn) {
                next.add(cut(prev, cur))
            }
        }
        output = next
    }
    return output
}

// ---- StampRowContent: one glyph cell of the row ----

/**
 * A glyph cell: [correctLabel] drawn inside [modifier]; a tap calls [onCheck], a long press
 * [toggleCheed]. [checked] is carried by the caller's semantics.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun SwitchWithActions(
    checked: Boolean,
    modifier: Modifier = Modifier,
    onCheck: () -> Unit,
    toggleCheed: () -> Unit,
    correctLabel: @Composable () -> Unit,
) {
    Box(modifier.combinedClickable(onLongClick = toggleCheed, onClick = onCheck), contentAlignment = Alignment.Center) {
        correctLabel()
    }
}

/** The hexagon badge of one glyph cell, drawn by [TurnIndicatorCanvas] over the whole cell. */
@Composable
fun objectTempT(item: PathSpec, endIndex: List<Any>, verticalMapJob: Float, overlayJob: Float) {
    Canvas(Modifier.fillMaxSize(), TurnIndicatorCanvas(item, endIndex, verticalMapJob, overlayJob))
}

// ---- MultiLambda kind 3: the fan menu placement ----

/** The density (pixels per dp), under the renamed name MultiLambda reads it by. */
internal fun androidx.compose.ui.unit.Density.b(): Float = density

/** The measured width, under the renamed name MultiLambda reads it by. */
internal val androidx.compose.ui.layout.Placeable.M: Int get() = width

/**
 * Places [placeable] at ([x], [y]) in [scope] with [layerBlock] as its graphics layer; zIndex stays
 * 0 (the compiled default call, [defaults] bit 4 set).
 */
@Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
internal fun placeWithLayerAt(
    scope: androidx.compose.ui.layout.Placeable.PlacementScope,
    placeable: androidx.compose.ui.layout.Placeable,
    x: Int,
    y: Int,
    layerBlock: (Any?) -> Any?,
    defaults: Int,
) {
    with(scope) {
        placeable.placeWithLayer(x, y) { layerBlock(this) }
    }
}

// ---- SuspendingCallTask ----

/** Runs the link check of the selected spot (nothing when no spot is selected), as link mode opens. */
suspend fun LinkPlanner.prepareLinks(owner: GameViewModel) {
    val spot = owner.selectedPortal ?: return
    StampLinkChecker.tryLinkCheck(owner, spot, false)
}

/** Placement form of [MarkerLayoutLambda] with the origin as a packed Offset (x bits high, y bits low), as PortalLayoutMeasure passes it. */
fun MarkerLayoutLambda(
    viewModel: GameViewModel,
    chain: MomentChain,
    gap: Float,
    measureScope: androidx.compose.ui.layout.MeasureScope,
    placeable: androidx.compose.ui.layout.Placeable,
    packedOrigin: Long,
    layerSize: Float,
): MarkerLayoutLambda = MarkerLayoutLambda(viewModel, chain, gap, measureScope, placeable,
    androidx.compose.ui.geometry.Offset(Float.fromBits((packedOrigin ushr 32).toInt()), Float.fromBits(packedOrigin.toInt())), layerSize)
