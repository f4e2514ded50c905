/*
 * Builds a portal-linking map overlay inside a BoxWithConstraints. It draws a canvas, then adds a
 * touch layer around the anchor, a pulsing marker, a reach label, a hint bubble, a candidate
 * strip, a pending-link panel, a drag hint card and one accessibility target per reachable portal.
 * The class only holds inputs; invoke reads them on each recomposition. The many MutableState
 * fields are handed to the helper objects it builds, so those helpers read current values without
 * being rebuilt. Most sections depend on anchorState, whose lambda returns a fresh
 * ViewportSnapshot each time it is invoked.
 */
package app.ui2

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.structuralEqualityPolicy
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import common.IndexedStateLambda
import kotlinx.coroutines.CoroutineScope
import render.PinLayout

/**
 * All inputs are constructor properties. Nothing is computed until invoke runs inside a
 * composition, and the same state holders are shared by every helper created there.
 */
class LinkMapContent(
    val model: GameViewModel,
    val scene: OverlayConfig,
    val nodes: List<PortalEntry>,
    val scale: Double,
    val linkState: LinkMode,
    val density: Float,
    val dragState: Portal,
    val items: List<*>,
    val spacing: Float,
    val canvasOffset: Color,
    val linkStyle: Array<Pair<*, *>>,
    val pins: PinLayout,
    val paths: ArrayList<*>,
    val anchorState: MutableState<() -> ViewportSnapshot>,
    val gestureHandler: PathState,
    val scope: CoroutineScope,
    val haptics: CacheMaps,
    val tooltipState: MutableState<Size>,
    val sizeState: MutableState<*>,
    val nodeOffsets: MutableState<Int?>,
    val selectedLinkId: MutableState<Float>,
    val panState: MutableState<*>,
    val pinOffsets: MutableState<*>,
    val pinSizes: MutableFloatState,
    val listState: MutableState<*>,
    val dragActive: MutableState<*>,
    val linkingFrom: MutableState<*>,
    val hoverTarget: MutableState<*>,
    val dropTarget: MutableState<*>,
    val pulseState: MutableState<*>,
    val startPoint: MutableState<*>,
    val endPoint: MutableState<*>,
    val anchorStateHolder: MutableState<DragTarget?>,
    val pendingEvent: MutableState<PendingLink?>,
) {
    companion object {
        /**
         * Invokes the lambda in argsState for a fresh snapshot and shifts its start point up and
         * left by n. For example, start (100, 80) with n = 16 gives (84, 64). If the snapshot has
         * no start, the result is Offset.Zero.
         */
        @JvmStatic
        fun anchorOffset(argsState: MutableState<() -> ViewportSnapshot>, n: Float): Offset {
            val m = argsState.value.invoke()
            val s = m.start ?: return Offset.Zero
            return Offset(s.x - n, s.y - n)
        }

        /**
         * Returns null when id is null or when no link from model.getLinks() has that id; with
         * duplicate ids the first match wins. Otherwise both endpoints' lat/lon go into CachedChar
         * values and the snapshot's segmentFn builds the result.
         */
        @JvmStatic
        fun buildLinkLine(model: GameViewModel, cfg: ViewportSnapshot, id: Int?): Pair<*, *>? {
            if (id == null) return null
            val link = model.getLinks().firstOrNull { it.id == id } ?: return null
            val a = CachedChar(link.p1.lat, link.p1.lon)
            val b = CachedChar(link.p2.lat, link.p2.lon)
            return cfg.segmentFn(a, b)
        }
    }

    /**
     * Sections are emitted in this order inside the box scope, so each later section is placed
     * above the earlier ones.
     */
    @Composable
    operator fun invoke(boxScope: BoxWithConstraintsScope) {
        val constraints = boxScope.constraints
        // Constraint limits are in pixels, so canvasSize is the pixel size of the box.
        val canvasSize = Size(constraints.maxWidth.toFloat(), constraints.maxHeight.toFloat())
        // The size is written only when it differs. Readers of tooltipState are therefore not
        // invalidated on every recomposition with an unchanged size.
        if (tooltipState.value != canvasSize) {
            tooltipState.value = canvasSize
        }
        // The draw object is rebuilt only when one of these keys changes; the trailing false is a
        // constant key. State holders are not keys, because the same holder objects are passed on
        // every rebuild.
        val onDraw = remember(
            model, scene, nodes, scale, linkState, density, dragState, items, spacing,
            canvasSize, canvasOffset, linkStyle, pins, false
        ) {
            LinkCanvasDraw(
                canvasSize, density, canvasOffset, linkStyle, pins, dragState, model, scene, nodes, scale,
                linkState, sizeState, nodeOffsets, selectedLinkId, items, spacing, panState, pinOffsets,
                pinSizes, listState, dragActive
            )
        }
        // The canvas fills the whole box and delegates all drawing to onDraw.
        Canvas(Modifier.fillMaxSize(), onDraw)

        // Whether the touch layer around the anchor is shown
        val gestureLayerVisible = remember {
            // The structural equality policy means this section recomposes only when the computed
            // flag changes, not on every anchor update. The value is cast to Boolean below.
            derivedStateOf(structuralEqualityPolicy(), ViewportDerivedValue(9, anchorState))
        }
        if (gestureLayerVisible.value as Boolean) {
            // 32 multiplied by density gives a pixel distance, e.g. density 2.5 gives 80.
            val touchSlop = 32 * density
            val hitTest = remember(density, model, scene, nodes, scale, linkState, dragState, items, spacing) {
                PortalLookup(
                    tooltipState, model, scene, nodes, scale, linkState, sizeState, nodeOffsets,
                    selectedLinkId, density, dragState, items, spacing, panState
                )
            }
            // Each wrapped helper is handed to the gesture handler as a State. The State object
            // itself stays the same across recompositions, so as a key it never forces a rebuild,
            // yet a newly remembered helper still reaches the running handler.
            val hitTestState = rememberUpdatedState(hitTest)
            val nodeLookup = remember(nodes) { NodeListFunction(nodes, 1) }
            val nodeLookupState = rememberUpdatedState(nodeLookup)
            val portalLookup = remember(dragState) { PortalFunction(0, dragState) }
            val portalLookupState = rememberUpdatedState(portalLookup)
            val commitLink = remember(dragState, model, linkState, paths) {
                LinkCommitAction(
                    dragState, model, linkState, paths, panState, nodeOffsets, linkingFrom, hoverTarget,
                    dropTarget
                )
            }
            val commitLinkState = rememberUpdatedState(commitLink)
            // The touch layer's position comes from anchorState, adjusted using touchSlop; the
            // layer is 64 dp square.
            val layerOffset = remember(anchorState, touchSlop) { ViewportOffsetLambda(anchorState, touchSlop, 0) }
            val layerModifier = Modifier.offset(layerOffset).size(64.dp)
            val gestures = remember(
                anchorState, touchSlop, hitTestState, gestureHandler, scope, nodeLookupState, model,
                dragState, linkState, portalLookupState, commitLinkState, nodes
            ) {
                LinkGestureHandler(
                    hitTestState, gestureHandler, anchorState, touchSlop, pulseState, startPoint, endPoint,
                    scope, portalLookupState, nodeOffsets, listState, pinOffsets, anchorStateHolder,
                    nodeLookupState, model, linkState, panState, dragState, linkingFrom, hoverTarget,
                    commitLinkState, nodes, pendingEvent
                )
            }
            // The pointer block is keyed on the handler, so it restarts whenever the handler is
            // rebuilt. Current values reach the handler through the state holders it was given.
            Box(layerModifier.pointerInput(gestures, gestures))
        }

        // The marker is active only when the model's flag is true and nodeOffsets holds a value.
        val linkActive = (model.linkModeEnabled.value as Boolean) && nodeOffsets.value != null
        val pulse = rememberPulseState(linkActive)
        val markerOffset = remember(anchorState, density) {
            DensityOffsetLambda(density, 2, anchorState, nodeOffsets)
        }
        val markerSize = 44.dp
        // A team of "enl" maps to FWD and "res" maps to REW. Any other value, or having no current
        // agent, gives NEUTRAL.
        val team = model.currentAgent()?.team
        LinkPulseMarker(
            pulse,
            linkActive,
            Modifier.offset(markerOffset).size(markerSize),
            MarkerVariant.ACTIVE,
            if (team == "enl") FactionTint.FWD else if (team == "res") FactionTint.REW else FactionTint.NEUTRAL
        )

        val reachLabelVisible = remember {
            // Derived once per composition position, so the label appears and disappears only when
            // the computed visibility changes.
            derivedStateOf(structuralEqualityPolicy(), ViewportVisibility(anchorState, density, 2))
        }
        if (reachLabelVisible.value as Boolean) {
            // LocalizedText.localize chooses one of two prefixes, and the formatted scale distance
            // is appended.
            val text = LocalizedText.localize("\u0414\u0410\u041b\u042c\u041d\u041e\u0421\u0422\u042c ", "REACH ") + Fmt.distance(scale)
            val labelOffset = remember(anchorState, density) { ViewportOffsetLambda(anchorState, density, 1) }
            HudText(
                text,
                12,
                canvasOffset.copy(alpha = 0.85f),
                true,
                Modifier.offset(labelOffset).widthIn(max = 120.dp),
                textAlign = TextAlign.Center
            )
        }

        // Holding linkState in updated state lets the hint calculation read the latest value even
        // though the hint is keyed only on model and dragState.
        val linkStateHolder = rememberUpdatedState(linkState)
        // Hint bubble: portal id, text and whether it is highlighted
        val hint = remember(model, dragState) {
            derivedStateOf(
                structuralEqualityPolicy(),
                LinkHintCalculation(nodeOffsets, pinOffsets, anchorState, linkStateHolder, model, dragState)
            )
        }
        // A non-null value is a Triple: a numeric portal id, the bubble text, and a highlight
        // flag. Null means no bubble is drawn.
        val hintValue = hint.value as Triple<*, *, *>?
        if (hintValue != null) {
            val portalId = (hintValue.first as Number).toInt()
            val hintText = hintValue.second as String
            // Highlighted bubbles get a fixed grey that depends on hudDark; otherwise the theme
            // outline colour is used.
            val borderColor = if (hintValue.third as Boolean) {
                Color(if (hudDark) 0xFF3A3F47 else 0xFFDDE2E8)
            } else {
                hudColors().outline
            }
            val shape = RoundedCornerShape(9.dp)
            // The custom layout places the bubble from the anchor, canvas size and selectedLinkId.
            // Its height is then fixed at 18 dp.
            val bubbleLayout = remember(anchorState, portalId, density, spacing, haptics) {
                HintBubbleLayout(anchorState, density, spacing, haptics, portalId, tooltipState, selectedLinkId)
            }
            val bubbleModifier = Modifier.layout(bubbleLayout).height(18.dp)
            val backdrop: Color
            val backdropAlpha: Float
            // The backdrop is black at 0.92 alpha in dark mode and the light panel colour at 0.88
            // alpha otherwise.
            if (hudDark) {
                backdrop = Color.Black
                backdropAlpha = 0.92f
            } else {
                backdrop = HudLightPalette.panel
                backdropAlpha = 0.88f
            }
            Box(
                bubbleModifier
                    .background(backdrop.copy(alpha = backdropAlpha), shape)
                    .border(1.dp, borderColor, shape)
                    .padding(horizontal = 8.dp),
                contentAlignment = Alignment.Center
            ) {
                val dark = hudDark
                HudText(
                    hintText,
                    11,
                    if (dark) (if (dark) HudDarkPalette else HudLightPalette).text else borderColor,
                    true,
                    maxLines = 1
                )
            }
        }
        // Reading hint.value again subscribes to the same derived state. haptics.activeHint is
        // cleared whenever no hint exists.
        if (hint.value == null) {
            haptics.activeHint = null
        }

        val candidatesState = remember(dragState) {
            derivedStateOf(
                structuralEqualityPolicy(),
                CandidateListCalculation(anchorState, dragState, nodeOffsets, pinOffsets, 3)
            )
        }
        // The derived value is cast to ArrayList, so the calculation must produce one.
        val candidates = candidatesState.value as ArrayList<*>
        val onPick = remember(anchorState, dragState) { IndexedStateLambda(anchorState, 15, dragState) }
        val candidateAnchor = remember(anchorState, density) {
            CandidateAnchorProvider(anchorState, density, nodeOffsets, pinOffsets)
        }
        val panelBounds = remember(density, spacing) {
            PanelBoundsProvider(density, spacing, tooltipState, selectedLinkId)
        }
        // The last argument is true while a pending link is waiting, so the strip can react to the
        // panel being open.
        CandidateStrip(candidates, haptics, onPick, candidateAnchor, panelBounds, pendingEvent.value != null)

        val pending = pendingEvent.value
        // The pending-link panel is composed only while pendingEvent holds a value, and its
        // helpers are remembered only during that time.
        if (pending != null) {
            val nodeMapper = remember(nodes) { NodeListFunction(nodes, 2) }
            val linkContext = remember(model, dragState, linkState, nodes) {
                LinkContextLambda(linkState, panState, model, dragState, nodes, 2)
            }
            PendingLinkPanel(pending, nodeMapper, linkContext, canvasOffset)
        }

        // The drag card needs a target in anchorStateHolder whose portalId matches an entry in
        // nodes; otherwise nothing is drawn.
        val dragTarget = anchorStateHolder.value
        if (dragTarget != null) {
            val entry = nodes.firstOrNull { it.id == dragTarget.portalId }
            if (entry != null) {
                val verdict = evaluateLink(
                    model, entry, buildLinkContext(linkState, panState, model, dragState, entry.id)
                )
                val released = dragTarget.released
                val needsMove = dragTarget.needsMove
                // If the target is not released and needsMove is true, the slide instruction is
                // shown. If it is not released and the verdict status is 0, the release
                // instruction is shown. In every other case, including after release, there is no
                // instruction.
                val instruction: String? = if (!released) {
                    if (needsMove) {
                        LocalizedText.localize(
                            "\u0421\u0434\u0432\u0438\u043d\u044c \u043f\u0430\u043b\u0435\u0446 \u2014 \u0434\u0440\u0443\u0433\u0430\u044f \u0442\u043e\u0447\u043a\u0430",
                            "Slide to another spot"
                        )
                    } else if (verdict.status == 0) {
                        LocalizedText.localize(
                            "\u041e\u0442\u043f\u0443\u0441\u0442\u0438 \u2014 \u0432\u044b\u0431\u0440\u0430\u0442\u044c",
                            "Release to pick"
                        )
                    } else {
                        null
                    }
                } else {
                    null
                }
                val level = Fmt.levelLabel(entry.level)
                // needsMove gives insets of 8 and 8; otherwise the insets are 56 at the top and 40
                // at the bottom.
                val topInset = if (needsMove) 8.0f else 56.0f
                val bottomInset = if (!needsMove) 40.0f else 8.0f
                // Width is in pixels, e.g. density 3 gives 330.
                val cardWidth = 110 * density
                // Available height is the canvas height minus selectedLinkId's value minus
                // spacing, e.g. 1920 − 200 − 24 = 1696.
                val maxHeight = tooltipState.value.height - selectedLinkId.value - spacing
                // A fresh snapshot is taken here, so start may be null.
                val start = anchorState.value.invoke().start
                DragHintCard(
                    dragTarget, entry.name, level, verdict, instruction, canvasOffset, topInset, bottomInset,
                    cardWidth, maxHeight, start
                )
            }
        }

        val view = LocalView.current
        // Portals reachable from the anchor, each gets an accessibility target
        val reachable = remember {
            // The list of portal ids is compared structurally, so the loop recomposes only when
            // its contents change.
            derivedStateOf(structuralEqualityPolicy(), ViewportDerivedValue(10, anchorState))
        }
        for (number in reachable.value as List<*>) {
            val portalId = (number as Number).toInt()
            // Keying by id keeps each target's remembered state tied to its portal when the list
            // is reordered. Ids missing from nodes are skipped.
            key(portalId) {
                val entry = nodes.firstOrNull { it.id == portalId }
                if (entry != null) {
                    val id = entry.id
                    val verdict = evaluateLink(
                        model, entry, buildLinkContext(linkState, panState, model, dragState, id)
                    )
                    val name = entry.name
                    val reason = verdict.reason
                    val status = verdict.status
                    // Status 0 means linkable and adds distance plus an optional gain. Status 1
                    // gives the already-linked text. Any other status gives the cannot-link text
                    // followed by the verdict reason.
                    val description = if (status != 0) {
                        if (status != 1) {
                            name + LocalizedText.localize(", \u043d\u0435\u043b\u044c\u0437\u044f: ", ", can't link: ") + reason
                        } else {
                            name + LocalizedText.localize(
                                ", \u0441\u0432\u044f\u0437\u044c \u0443\u0436\u0435 \u0435\u0441\u0442\u044c",
                                ", already linked"
                            )
                        }
                    } else {
                        val reach = distanceTo(dragState, entry)
                        // A gain is considered only when the portal state has fieldInfo with at
                        // least one field, and it is shown only if it is greater than zero.
                        val gain = linkState.portalStates[id]?.fieldInfo
                            ?.takeIf { (it.fields?.size ?: 0) > 0 }
                            ?.gain
                        val prefix = LocalizedText.localize(", \u043c\u043e\u0436\u043d\u043e, ", ", can link, ")
                        val reachText = Fmt.distance(reach)
                        val gainText = if (gain != null && gain > 0L) {
                            LocalizedText.localize(", \u043f\u043e\u043b\u0435 \u043f\u043b\u044e\u0441 ", ", field plus ") + Fmt.amount(gain)
                        } else {
                            ""
                        }
                        name + prefix + reachText + gainText
                    }
                    // The summary joins the name, level label and reason with ". ", e.g. "Alpha.
                    // L5. too far".
                    val summary = listOf(name, Fmt.levelLabel(entry.level), reason).joinToString(". ")
                    val portalOffset = remember(anchorState, portalId, density) {
                        PortalOffsetLambda(anchorState, density, portalId)
                    }
                    val hitModifier = Modifier.offset(portalOffset).size(markerSize)
                    // The semantics block is rebuilt when the description, summary, entry or view
                    // changes. The state holders it receives stay shared.
                    val semanticsBlock = remember(description, dragState, model, linkState, paths, entry, view, summary) {
                        PortalSemantics(
                            description, entry, dragState, model, linkState, paths, panState, nodeOffsets,
                            linkingFrom, hoverTarget, dropTarget, view, summary
                        )
                    }
                    // Each target is a marker-sized box at the portal's offset, and its semantics
                    // are not merged with any children.
                    Box(hitModifier.semantics(mergeDescendants = false, properties = semanticsBlock))
                }
            }
        }
    }
}
