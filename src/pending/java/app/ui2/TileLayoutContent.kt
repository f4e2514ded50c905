/*
 * Fills a box scope with a square tile board sized to the smaller of the scope's two reported
 * sizes, wiring gestures and overlays to shared state holders. Callbacks that capture those
 * holders sit in remembered slots and are rebuilt only when a captured holder changes; they feed
 * TileGestures, whose pointer-input element restarts when grid size, width, tile bounds or zoom
 * change. Inside one centered node the selection value picks the child: one entry's board, the
 * live board, a summary, or a thrown error. A counter always follows, and a full-size tap overlay
 * appears only while a time is set and selection is active.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class)
package app.ui2

import android.view.View
import androidx.compose.foundation.layout.FillElement
import androidx.compose.ui.input.pointer.SuspendPointerInputElement
import kotlin.jvm.functions.Function3
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize

/**
 * Every holder is shared by reference with the callbacks built in invoke, so those callbacks read
 * and write the same state this content draws from.
 */
internal class TileLayoutContent(
	private val tileCount: Int,
	private val model: GlyphSession,
	private val selection: MutableState<Any?>,
	private val listState: SnapshotStateList<Any?>,
	private val hostView: View,
	private val timeState: MutableState<Any?>,
	private val lazyState: MutableLongState,
	private val pagerState: MutableIntState,
	private val scrollState: MutableState<Any?>,
	private val sortState: MutableState<Any?>,
	private val offsetState: MutableIntState,
	private val heightState: MutableIntState,
	private val columnCount: Int,
	private val widthState: SnapshotStateList<Any?>,
	private val anchorState: SnapshotStateList<Any?>,
	private val filterState: MutableState<Any?>,
	private val tileScope: CoroutineScope,
	private val dataState: MutableState<Any?>,
	private val callbacks: GameViewModel,
	private val stateFlow: MutableState<Any?>,
	private val timeoutMillis: Long,
) : Function3<BoxScope, Composer, Int, Unit> {
	override fun invoke(boxedScope: BoxScope, composer: Composer, boxedChangedBits: Int) {
		var changedBits = boxedChangedBits
		// Mask 6 covers boxedScope's flags; when the caller left them empty they are filled here,
		// 4 if the scope differs from the last composition, 2 if not.
		if (changedBits and 6 == 0) changedBits = changedBits or if (composer.changed(boxedScope)) 4 else 2
		// Skipping happens only when those flags report boxedScope unchanged and the composer
		// allows it; the early return leaves every remembered callback and child untouched.
		if (changedBits and 19 == 18 && composer.skipping) {
			composer.skipToGroupEnd()
			return
		}
		// Side is the smaller of d() and c(), e.g. 300 and 500 give 300; Modifier.size reads that
		// number as dp, and width is it passed through the current Density's z.
		val sidePx = Math.min(boxedScope.d(), boxedScope.c())
		val width = (composer.consume(LocalDensity) as Density).z(sidePx)
		val tileModifier = Modifier.size(sidePx.dp)
		val gridSize: Int = this.tileCount
		val glyphSessionModel: GlyphSession = this.model
		// tileBounds is read once and reused for the boards, the marks and the gesture keys, so
		// all of them get the same object in one pass.
		val tileBounds = glyphSessionModel.tiles
		composer.startReplaceGroup(1728362786)
		val selectState = this.selection
		val changedSelect = composer.changed(selectState)
		var selectLambda = composer.rememberedValue()
		val empty = Composer.Empty
		if (changedSelect || selectLambda === empty) {
			// Rebuilt only when a different selection holder is passed; the first composition
			// finds Composer.Empty and builds it.
			selectLambda = SelectAction(2, selectState)
			composer.updateRememberedValue(selectLambda)
		}
		val selectItem = selectLambda as Function0<*>
		var lambda = composer.run { endReplaceGroup(); startReplaceGroup(1728365432); rememberedValue() }
		val stateFlowRef = this.stateFlow
		if (lambda === empty) {
			// This slot checks no key, so PageSelect is built once and keeps the stateFlow holder
			// from its first composition.
			lambda = PageSelect(15, stateFlowRef)
			composer.updateRememberedValue(lambda)
		}
		val selectByPage = lambda as Function1<*, *>
		composer.endReplaceGroup()
		composer.startReplaceGroup(1728366276)
		val hostViewRef: View = this.hostView
		val changedHost = composer.changedInstance(hostViewRef)
		var hostLambda = composer.rememberedValue()
		if (changedHost || hostLambda === empty) {
			// changedInstance compares the View by identity, so a different host view yields a new
			// runnable.
			hostLambda = ViewActionRunnable(hostViewRef, 1)
			composer.updateRememberedValue(hostLambda)
		}
		val hostViewAction = hostLambda as Function0<*>
		composer.endReplaceGroup()
		composer.startReplaceGroup(1728367514)
		val selectStateRef = this.timeState
		val changedSelectState = composer.changed(selectStateRef)
		val timeClockState = this.lazyState
		val changedOverlay = changedSelectState or composer.changed(timeClockState) or composer.changed(selectState)
		val changedPager = changedOverlay or composer.changed(pagerState)
		val changedScroll = changedPager or composer.changed(scrollState)
		val changedGrid = changedScroll or composer.changed(sortState)
		val changedDensity = changedGrid or composer.changed(offsetState)
		var dimsLambda = composer.rememberedValue()
		// The chained flags cover exactly the seven holders handed to OverlayDimsUpdate; any one
		// of them changing rebuilds it.
		if (changedDensity || dimsLambda === empty) {
			dimsLambda = OverlayDimsUpdate(
				selectStateRef,
				timeClockState,
				selectState,
				pagerState,
				scrollState,
				sortState,
				offsetState
			)
			composer.updateRememberedValue(dimsLambda)
		}
		val updateOverlayDims = dimsLambda as Function0<*>
		composer.endReplaceGroup()
		composer.startReplaceGroup(1728368122)
		val changedColumns = composer.changed(selectState) or composer.changed(heightState)
		val changedTiles = changedColumns or composer.changed(columnCount)
		val changedList = changedTiles or composer.changed(listState)
		val changedMap = changedList or composer.changed(widthState) or composer.changed(anchorState) or composer.changedInstance(glyphSessionModel)
		val changedShow = composer.changed(filterState) or changedMap or composer.changed(selectStateRef) or composer.changed(timeClockState)
		val changedLayer = composer.changed(pagerState) or changedShow or composer.changed(scrollState) or composer.changed(sortState) or composer.changed(offsetState)
		val changedScope = changedLayer or composer.changedInstance(tileScope)
		val changedServer = changedScope or composer.changed(dataState) or composer.changedInstance(callbacks)
		var loadLambda = composer.rememberedValue()
		// Every input of LoadSelectedAction except the stateFlow holder is checked, so a new
		// stateFlow holder alone leaves the old action in place.
		if (changedServer || loadLambda === empty) {
			loadLambda = LoadSelectedAction(
				columnCount,
				listState,
				widthState,
				anchorState,
				tileScope,
				selectState,
				filterState,
				selectStateRef,
				scrollState,
				sortState,
				stateFlowRef,
				dataState,
				heightState,
				pagerState,
				offsetState,
				timeClockState,
				glyphSessionModel,
				callbacks
			)
			composer.updateRememberedValue(loadLambda)
		}
		val loadSelected = loadLambda as Function0<*>
		composer.endReplaceGroup()
		// Gesture keys: replacing any of these four values restarts the pointer-input coroutine,
		// so gesture handling starts again with the current width, zoom and tile bounds.
		val loadState = arrayOfNulls<Any?>(4)
		loadState[0] = gridSize
		loadState[1] = width
		loadState[2] = tileBounds
		val zoom = glyphSessionModel.zoom
		loadState[3] = zoom
		val tileGestures = TileGestures(selectItem, listState, selectByPage, updateOverlayDims, zoom, width, loadSelected, tileBounds, hostViewAction, null)
		// tileGestures runs in this pointer-input element, attached to the square modifier through
		// j.
		val colModifier = tileModifier.j(SuspendPointerInputElement(null, null, loadState, tileGestures, 3))
		// Outer node: the box centers its children and stays open until the final endNode, so
		// everything emitted below, including the counter and overlay, is its child.
		val col = maybeCachedBoxMeasurePolicy(Alignment.Center, false)
		val recompose: Int = composer.compoundKeyHash
		val hostComposition = composer.currentCompositionLocalMap
		val cardModifier = composer.materialize(colModifier)
		val ui = ComposeUiNode.Constructor
		composer.startReusableNode()
		if (composer.inserting) composer.createNode(ui) else composer.useNode()
		val applier = ComposeUiNode.SetMeasurePolicy
		Updater<ComposeUiNode>(composer).set(col, applier)
		val scopeRendering = ComposeUiNode.SetResolvedCompositionLocals
		Updater<ComposeUiNode>(composer).set(hostComposition, scopeRendering)
		val overlayRules = ComposeUiNode.SetCompositeKeyHash
		// The key hash is written only when the node is new or the stored hash differs.
		if (composer.inserting || composer.rememberedValue() != recompose) {
			Updater<ComposeUiNode>(composer).set(recompose, overlayRules)
		}
		val overlayDensities = ComposeUiNode.SetModifier
		Updater<ComposeUiNode>(composer).set(cardModifier, overlayDensities)
		// The cast fails at runtime when the selection holds anything but a TileViewState,
		// including null.
		when (val state = selectState.value as TileViewState) {
			is SelectedTile -> {
				composer.startReplaceGroup(-346120445)
				val index: Int = state.index
				// An index at or past columnCount emits nothing in this group; otherwise the entry
				// at that index is cast to Others for its grid and marks.
				if (index < columnCount) {
					val entries = glyphSessionModel.entries
					TileViews.Board(
						tileBounds,
						(entries[index] as Others).grid,
						null,
						TileViews.selectedColor(),
						null,
						0.0f,
						(entries[state.index] as Others).marks as Set<*>,
						glyphSessionModel.zoom,
						false,
						false,
						composer,
						384,
						816
					)
				}
				composer.endReplaceGroup()
			}

			// These three modes share one full-size, top-start box node around the live board,
			// closed right after the board.
			TileViewMode.Ready, TileViewMode.Idle, TileViewMode.Paused -> {
				composer.startReplaceGroup(-1396626019)
				val loadingModifier: FillElement = Modifier.fillMaxSize()
				val loadingCol = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
				val loadingRecompose: Int = composer.compoundKeyHash
				val loadingContext = composer.currentCompositionLocalMap
				val loadingCardModifier = composer.materialize(loadingModifier)
				composer.startReusableNode()
				if (composer.inserting) composer.createNode(ui) else composer.useNode()
				Updater<ComposeUiNode>(composer).set(loadingCol, applier)
				Updater<ComposeUiNode>(composer).set(loadingContext, scopeRendering)
				if (composer.inserting || composer.rememberedValue() != loadingRecompose) {
					Updater<ComposeUiNode>(composer).set(loadingRecompose, overlayRules)
				}
				Updater<ComposeUiNode>(composer).set(loadingCardModifier, overlayDensities)
				// The same configuredNum feeds the board and TileMarks.marksFor, so drawn tiles
				// and marks come from one read of listState.
				val configuredNum = listState.g().c
				// The stateFlow holder must hold an Offset whenever one of these modes is shown,
				// or the cast fails.
				val configuredLimit = stateFlowRef.value as Offset
				TileViews.Board(
					tileBounds,
					configuredNum,
					configuredLimit,
					this.timeoutMillis,
					null,
					0.0f,
					TileMarks.marksFor(configuredNum, tileBounds),
					glyphSessionModel.zoom,
					false,
					false,
					composer,
					0,
					816
				)
				composer.endNode()
				composer.endReplaceGroup()
			}

			TileViewMode.Finished -> {
				composer.startReplaceGroup(-1396613189)
				// Finished swaps the board for a summary; dataState must then hold a SummaryState.
				val linkPreviewState = this.dataState.value as SummaryState
				TileViews.Summary(
					callbacks,
					linkPreviewState,
					glyphSessionModel.total,
					this.timeoutMillis,
					composer,
					0
				)
				composer.endReplaceGroup()
			}

			else -> {
				// Any other state opens and closes an empty group, then throws the value E3.b_2()
				// returns.
				composer.startReplaceGroup(-1396639924)
				composer.endReplaceGroup()
				throw E3.b_2()
			}
		}
		// Drawn after every non-throwing branch, inside the outer node, from pagerState's current
		// integer.
		TileViews.Counter(pagerState.intValue, this.timeoutMillis, composer, 0)
		composer.startReplaceGroup(-1396602728)
		// The overlay needs both a non-null Long in timeState and TileViews.isSelecting on the
		// selection; the cast fails if timeState holds another type.
		if ((selectStateRef.value as Long?) != null && TileViews.isSelecting(selectState)) {
			val fillCard: FillElement = Modifier.fillMaxSize()
			composer.startReplaceGroup(-1396600661)
			val changedTimeStateForTap = composer.changed(selectStateRef)
			val changedClockForTap = changedTimeStateForTap or composer.changed(timeClockState)
			val changedSelectForTap = changedClockForTap or composer.changed(selectState)
			val changedPagerForTap = changedSelectForTap or composer.changed(pagerState)
			var tapLambda = composer.rememberedValue()
			if (changedPagerForTap || tapLambda === empty) {
				// TileSemantics and the tap handler below are keyed on the same four holders, so
				// they are rebuilt together.
				tapLambda = TileSemantics(
					selectStateRef,
					timeClockState,
					selectState,
					pagerState
				)
				composer.updateRememberedValue(tapLambda)
			}
			val tapMousePos = tapLambda as Function1<*, *>
			composer.endReplaceGroup()
			// Semantics are not merged with descendants; the remembered block supplies the
			// properties.
			val selectTile = fillCard.semantics(false, tapMousePos)
			val cell: Int = tileCount
			composer.startReplaceGroup(-1396597242)
			val changedTimeStateForLambda = composer.changed(selectStateRef)
			val changedClock2Default = changedTimeStateForLambda or composer.changed(timeClockState)
			val changedSelect2Default = changedClock2Default or composer.changed(selectState)
			val changedPager2Default = changedSelect2Default or composer.changed(pagerState)
			var default_ = composer.rememberedValue()
			if (changedPager2Default || default_ === empty) {
				val tapGestures = TileTapGestures(selectStateRef, timeClockState, selectState, pagerState, null)
				composer.updateRememberedValue(tapGestures)
				default_ = tapGestures
			}
			val pointerHandler = default_ as Function2<*, *, *>
			composer.endReplaceGroup()
			// An empty Box whose modifier W0.y_2.a builds from the semantics modifier, tileCount
			// and the tap handler.
			Box(W0.y_2.a(selectTile, cell, pointerHandler), composer, 0)
		}
		// Closes the overlay group, then the outer node opened before the selection branch.
		composer.endReplaceGroup()
		composer.endNode()
	}
}
