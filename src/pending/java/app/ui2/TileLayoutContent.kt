package app.ui2

import android.view.View
import androidx.compose.foundation.layout.FillElement
import androidx.compose.ui.input.pointer.SuspendPointerInputElement
import kotlin.jvm.functions.Function3

internal class TileLayoutContent(
	private val tileCount: Int,
	private val model: GlyphSession,
	private val selection: s0.U_2,
	private val listState: C0.w_2,
	private val hostView: View,
	private val timeState: s0.U_2,
	private val lazyState: s0.a0_2,
	private val pagerState: s0.Z_2,
	private val scrollState: s0.U_2,
	private val sortState: s0.U_2,
	private val offsetState: s0.Z_2,
	private val heightState: s0.Z_2,
	private val columnCount: Int,
	private val widthState: C0.w_2,
	private val anchorState: C0.w_2,
	private val filterState: s0.U_2,
	private val tileScope: Y4.d_2,
	private val dataState: s0.U_2,
	private val callbacks: GameViewModel,
	private val stateFlow: s0.U_2,
	private val timeoutMillis: Long,
) : Function3<androidx.compose.foundation.layout.c_2, s0.o_2, Int, Unit> {
	/**
	 * Composable body for one tile board. The lambda blocks are kept between passes and rebuilt
	 * only when an input they capture changes.
	 */
	override fun invoke(boxedScope: androidx.compose.foundation.layout.c_2, composer: s0.o_2, boxedChangedBits: Int) {
		var changedBits = boxedChangedBits
		// The scope's bits are computed here only when the caller left them unset: 4 marks it
		// changed, 2 unchanged.
		if (changedBits and 6 == 0) changedBits = changedBits or if (composer.g(boxedScope)) 4 else 2
		// An early return needs exactly this bit pattern (scope unchanged) together with D().
		if (changedBits and 19 == 18 && composer.D()) {
			composer.R()
			return
		}
		// Takes the smaller side so the square tile fits both. For example, 1080 and 1920 give
		// 1080.
		val sidePx = Math.min(boxedScope.d(), boxedScope.c())
		val width = (composer.l(d1.n0_2.f) as x1.b_2).z(sidePx)
		val tileModifier = androidx.compose.foundation.layout.d_2.j(E0.l_2.a, sidePx)
		val gridSize: Int = this.tileCount
		val glyphSessionModel: GlyphSession = this.model
		val tileBounds = glyphSessionModel.tiles
		composer.X(1728362786)
		val selectState = this.selection
		val changedSelect = composer.g(selectState)
		var selectLambda = composer.M()
		val empty = s0.l_2.a
		// The slot holds the sentinel `empty` until a first lambda is stored. After that, the
		// lambda is rebuilt only when selectState changes.
		if (changedSelect || selectLambda === empty) {
			selectLambda = SelectAction(2, selectState)
			composer.h0(selectLambda)
		}
		val selectItem = selectLambda as Function0<*>
		var lambda = p2.a_2.i(1728365432, composer, false)
		val stateFlowRef = this.stateFlow
		// This lambda is rebuilt only when the slot is empty, so later calls keep the first one
		// built, whatever stateFlow holds then.
		if (lambda === empty) {
			lambda = PageSelect(15, stateFlowRef)
			composer.h0(lambda)
		}
		val selectByPage = lambda as Function1<*, *>
		composer.q(false)
		composer.X(1728366276)
		val hostViewRef: View = this.hostView
		val changedHost = composer.i(hostViewRef)
		var hostLambda = composer.M()
		if (changedHost || hostLambda === empty) {
			hostLambda = ViewActionRunnable(hostViewRef, 1)
			composer.h0(hostLambda)
		}
		val hostViewAction = hostLambda as Function0<*>
		composer.q(false)
		composer.X(1728367514)
		val selectStateRef = this.timeState
		val changedSelectState = composer.g(selectStateRef)
		val timeClockState = this.lazyState
		// `or` instead of `||` means every check runs on every pass, so the number and order of
		// checks never vary.
		val changedOverlay = changedSelectState or composer.g(timeClockState) or composer.g(selectState)
		val changedPager = changedOverlay or composer.g(pagerState)
		val changedScroll = changedPager or composer.g(scrollState)
		val changedGrid = changedScroll or composer.g(sortState)
		val changedDensity = changedGrid or composer.g(offsetState)
		var dimsLambda = composer.M()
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
			composer.h0(dimsLambda)
		}
		val updateOverlayDims = dimsLambda as Function0<*>
		composer.q(false)
		composer.X(1728368122)
		// The set of checks must match the states captured by LoadSelectedAction. An input missing
		// here would leave a stale lambda in use.
		val changedColumns = composer.g(selectState) or composer.g(heightState)
		val changedTiles = changedColumns or composer.e(columnCount)
		val changedList = changedTiles or composer.g(listState)
		val changedMap = changedList or composer.g(widthState) or composer.g(anchorState) or composer.i(glyphSessionModel)
		val changedShow = composer.g(filterState) or changedMap or composer.g(selectStateRef) or composer.g(timeClockState)
		val changedLayer = composer.g(pagerState) or changedShow or composer.g(scrollState) or composer.g(sortState) or composer.g(offsetState)
		val changedScope = changedLayer or composer.i(tileScope)
		val changedServer = changedScope or composer.g(dataState) or composer.i(callbacks)
		var loadLambda = composer.M()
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
			composer.h0(loadLambda)
		}
		val loadSelected = loadLambda as Function0<*>
		composer.q(false)
		// Keys for the pointer handler. The gesture block restarts with fresh values when the grid
		// size, width, tile bounds or zoom changes.
		val loadState = arrayOfNulls<Any?>(4)
		loadState[0] = gridSize
		loadState[1] = width
		loadState[2] = tileBounds
		val zoom = glyphSessionModel.zoom
		loadState[3] = zoom
		val tileGestures = TileGestures(selectItem, listState, selectByPage, updateOverlayDims, zoom, width, loadSelected, tileBounds, hostViewAction, null)
		val colModifier = tileModifier.j(SuspendPointerInputElement(null, null, loadState, tileGestures, 3))
		val col = c0.p_2.e(E0.b_2.Q, false)
		val recompose: Int = composer.P
		val hostComposition = composer.n()
		val cardModifier = E0.a_2.c(colModifier, composer)
		val ui = c1.j_2.b
		composer.b0()
		if (composer.O) composer.m(ui) else composer.k0()
		val applier = c1.j_2.f
		s0.d_2.Y(applier, col, composer)
		val scopeRendering = c1.j_2.e
		s0.d_2.Y(scopeRendering, hostComposition, composer)
		val overlayRules = c1.j_2.g
		// The hash is written only on insert or when the stored value differs from P.
		if (composer.O || composer.M() != recompose) {
			B.d_2.u(recompose, composer, recompose, overlayRules)
		}
		val overlayDensities = c1.j_2.d
		s0.d_2.Y(overlayDensities, cardModifier, composer)
		when (val state = selectState.value as TileViewState) {
			is SelectedTile -> {
				composer.X(-346120445)
				val index: Int = state.index
				// Indices at or above columnCount draw nothing. entries is read without any
				// further bound check.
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
				composer.q(false)
			}

			TileViewMode.Ready, TileViewMode.Idle, TileViewMode.Paused -> {
				composer.X(-1396626019)
				val loadingModifier: FillElement = androidx.compose.foundation.layout.d_2.c
				val loadingCol = c0.p_2.e(E0.b_2.M, false)
				val loadingRecompose: Int = composer.P
				val loadingContext = composer.n()
				val loadingCardModifier = E0.a_2.c(loadingModifier, composer)
				composer.b0()
				if (composer.O) composer.m(ui) else composer.k0()
				s0.d_2.Y(applier, loadingCol, composer)
				s0.d_2.Y(scopeRendering, loadingContext, composer)
				if (composer.O || composer.M() != loadingRecompose) {
					B.d_2.u(loadingRecompose, composer, loadingRecompose, overlayRules)
				}
				s0.d_2.Y(overlayDensities, loadingCardModifier, composer)
				val configuredNum = listState.g().c
				val configuredLimit = stateFlowRef.value as K0.c_2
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
				// The first q(true) matches the inner b0() above, and q(false) closes this
				// branch's X.
				composer.q(true)
				composer.q(false)
			}

			TileViewMode.Finished -> {
				composer.X(-1396613189)
				val linkPreviewState = this.dataState.value as SummaryState
				TileViews.Summary(
					callbacks,
					linkPreviewState,
					glyphSessionModel.total,
					this.timeoutMillis,
					composer,
					0
				)
				composer.q(false)
			}

			else -> {
				// The group is closed before the throw, as on every other path, so each X here
				// still gets its q.
				composer.X(-1396639924)
				composer.q(false)
				throw E3.b_2()
			}
		}
		// The counter is drawn for every state that does not throw.
		TileViews.Counter(pagerState.h(), this.timeoutMillis, composer, 0)
		composer.X(-1396602728)
		// The tap overlay appears only while timeState holds a value and selection is active.
		if ((selectStateRef.value as Long?) != null && TileViews.isSelecting(selectState)) {
			val fillCard: FillElement = androidx.compose.foundation.layout.d_2.c
			composer.X(-1396600661)
			val changedTimeStateForTap = composer.g(selectStateRef)
			val changedClockForTap = changedTimeStateForTap or composer.g(timeClockState)
			val changedSelectForTap = changedClockForTap or composer.g(selectState)
			val changedPagerForTap = changedSelectForTap or composer.g(pagerState)
			var tapLambda = composer.M()
			// These change checks must list the same four states that TileSemantics captures.
			if (changedPagerForTap || tapLambda === empty) {
				tapLambda = TileSemantics(
					selectStateRef,
					timeClockState,
					selectState,
					pagerState
				)
				composer.h0(tapLambda)
			}
			val tapMousePos = tapLambda as Function1<*, *>
			composer.q(false)
			val selectTile = j1.m_2.b(fillCard, false, tapMousePos)
			val cell: Int = tileCount
			composer.X(-1396597242)
			val changedTimeStateForLambda = composer.g(selectStateRef)
			val changedClock2Default = changedTimeStateForLambda or composer.g(timeClockState)
			val changedSelect2Default = changedClock2Default or composer.g(selectState)
			val changedPager2Default = changedSelect2Default or composer.g(pagerState)
			var default_ = composer.M()
			if (changedPager2Default || default_ === empty) {
				val tapGestures = TileTapGestures(selectStateRef, timeClockState, selectState, pagerState, null)
				composer.h0(tapGestures)
				default_ = tapGestures
			}
			val pointerHandler = default_ as Function2<*, *, *>
			composer.q(false)
			c0.p_2.a(W0.y_2.a(selectTile, cell, pointerHandler), composer, 0)
		}
		composer.q(false)
		// Closes the node opened by b0() before the when.
		composer.q(true)
	}
}
