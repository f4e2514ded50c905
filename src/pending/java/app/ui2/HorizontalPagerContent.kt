package app.ui2

import common.ApiClient
import java.util.ArrayList

/**
 * Content of one pager page: a bordered gradient card holding the entries of pages[pageIndex],
 * laid out in rows of itemsPerPage cells.
 */
class HorizontalPagerContent(
    val pagerState: g0.d_2,
    val pages: ArrayList<List<Pair<KeyInfo, Double?>>>,
    val itemsPerPage: Int,
    val owner: MainViewModel,
    val selectedId: ItemBox?,
    val slots: List<*>,
    val onSelect: C0.z_2<*, *>,
    val expandedState: C0.z_2<String, *>,
    val listState: s0.U_2<*>,
    val itemHeight: Float,
    val linkColors: Portal,
    val showExpanded: Boolean,
) : Function4<g0.y_2, Int, s0.o_2, Int, Unit> {

    override fun invoke(scope: g0.y_2, pageIndex: Int, composer: s0.o_2, changed: Int) {
        // Distance from pagerState.j() to this page, e.g. j() of 3 on page 1 gives 2; it is added
        // to the scroll fraction below.
        val pageDelta = (pagerState.j() - pageIndex).toFloat()
        val pageOffset = (pagerState.c.P_3 as s0.Y_2).h() + pageDelta
        val modifier = E0.l_2.a
        val fillMaxSize = androidx.compose.foundation.layout.d_2.c

        // graphics layer block, remembered per scroll offset of this page
        composer.X(-1029135009)
        // The layer block is rebuilt only when pageOffset changes or its slot is still empty;
        // otherwise the stored block is reused.
        val offsetChanged = composer.d(pageOffset)
        var layerBlock = composer.M()
        val empty = s0.l_2.a
        if (offsetChanged || layerBlock === empty) {
            layerBlock = FloatLambda(pageOffset, 13)
            composer.h0(layerBlock)
        }
        @Suppress("UNCHECKED_CAST")
        val layerFunction = layerBlock as Function1<Any?, Unit>
        // Ends the group opened above; every X must be paired with one q(false) so later slots
        // stay aligned.
        composer.q(false)
        val layered = androidx.compose.ui.graphics.a_2.a(fillMaxSize, layerFunction)
        val padding = 8f
        val padded = androidx.compose.foundation.layout.a_2.j(layered, padding, 6)
        val gradientColors = arrayOf(
            L0.x(AppColors.themed(L0.s_2.d(4279704607L), L0.s_2.d(4293191658L))),
            L0.x(AppColors.themed(L0.s_2.d(4279045906L), L0.s_2.d(4292270815L))),
        )
        val gradient = b4.b_2.t(U0.c_2.C(gradientColors), 0.0f, 0.0f, 14)
        val corner = 4f
        val cardModifier = androidx.compose.foundation.layout.a_2.l(
            q3.a_2.j(
                androidx.compose.foundation.a_2.a(padded, gradient, i0.f_2.a(corner), 4),
                1f,
                AppColors.current().outline,
                i0.f_2.a(corner),
            ),
            padding, 20f, padding, 26f,
        )

        // outer box
        val topStart = E0.b_2.M
        // Node emit pattern: the node is created on first insertion and reused afterwards; the key
        // hash is written only when inserting or when it differs.
        val boxPolicy = c0.p_2.e(topStart, false)
        val boxKey = composer.P
        val boxLocals = composer.n()
        val boxModifier = E0.a_2.c(cardModifier, composer)
        val constructor = c1.j_2.b
        composer.b0()
        if (composer.O) {
            composer.m(constructor)
        } else {
            composer.k0()
        }
        val setMeasurePolicy = c1.j_2.f
        s0.d_2.Y(setMeasurePolicy, boxPolicy, composer)
        val setLocals = c1.j_2.e
        s0.d_2.Y(setLocals, boxLocals, composer)
        val setKeyHash = c1.j_2.g
        if (composer.O || composer.M() != boxKey) {
            B.d_2.u(boxKey, composer, boxKey, setKeyHash)
        }
        val setModifier = c1.j_2.d
        s0.d_2.Y(setModifier, boxModifier, composer)

        // column of rows
        val columnPolicy = c0.u_2.a(c0.j_2.g(40f), E0.b_2.Y, composer, 6)
        val columnKey = composer.P
        val columnLocals = composer.n()
        val columnModifier = E0.a_2.c(modifier, composer)
        composer.b0()
        if (composer.O) {
            composer.m(constructor)
        } else {
            composer.k0()
        }
        s0.d_2.Y(setMeasurePolicy, columnPolicy, composer)
        s0.d_2.Y(setLocals, columnLocals, composer)
        if (composer.O || composer.M() != columnKey) {
            B.d_2.u(columnKey, composer, columnKey, setKeyHash)
        }
        s0.d_2.Y(setModifier, columnModifier, composer)

        composer.X(1368596359)
        // An out-of-range pageIndex yields no keys, so the card is drawn with no rows.
        val keys: List<Pair<KeyInfo, Double?>> = if (pageIndex >= 0 && pageIndex < pages.size) pages[pageIndex] else emptyList()
        // Splits keys into rows, e.g. 7 keys with itemsPerPage 3 give rows of 3, 3 and 1;
        // itemsPerPage must be positive or chunked throws.
        val rows = keys.chunked(itemsPerPage)
        for (row in rows) {
            val rowModifier = androidx.compose.foundation.layout.d_2.c(modifier, 1.0f)
            val rowPolicy = c0.g0_2.b(c0.j_2.e, E0.b_2.V, composer, 6)
            val rowKey = composer.P
            val rowLocals = composer.n()
            val rowMaterialized = E0.a_2.c(rowModifier, composer)
            val rowConstructor = c1.j_2.b
            composer.b0()
            if (composer.O) {
                composer.m(rowConstructor)
            } else {
                composer.k0()
            }
            s0.d_2.Y(c1.j_2.f, rowPolicy, composer)
            s0.d_2.Y(c1.j_2.e, rowLocals, composer)
            val rowSetKeyHash = c1.j_2.g
            if (composer.O || composer.M() != rowKey) {
                B.d_2.u(rowKey, composer, rowKey, rowSetKeyHash)
            }
            s0.d_2.Y(c1.j_2.d, rowMaterialized, composer)

            composer.X(1741175164)
            val cellSize = itemHeight
            for ((info, value) in row) {
                // The same "key:" + id string drives the click action, the drag handler and the
                // expandedState lookup, so all three must agree.
                val key = "key:" + info.id
                val id = info.id
                val itemModifier = KeyModifiers.keyItem(id, owner)
                var isExp: Boolean? = null
                val selectedIndex: Int? = selectedId?.id

                composer.X(1741180186)
                // The click action is keyed on key only; a change to onSelect or expandedState
                // alone reuses the stored action.
                val keyChanged = composer.g(key)
                var clickAction = composer.M()
                if (keyChanged || clickAction === empty) {
                    clickAction = KeyClickLambda(onSelect, key, expandedState, 2)
                    composer.h0(clickAction)
                }
                @Suppress("UNCHECKED_CAST")
                val onClick = clickAction as () -> Unit
                composer.q(false)
                val clickable = Defaults.keyClickable(itemModifier, key, selectedIndex, onClick)

                val boxedId: Int = id
                composer.X(1741183566)
                // Non-short-circuit or, so every check runs on each pass rather than stopping at
                // the first change.
                val dragKeysChanged = composer.g(key) or composer.i(slots) or composer.g(info) or composer.i(selectedId)
                var dragHandler = composer.M()
                if (dragKeysChanged || dragHandler === empty) {
                    dragHandler = KeyDragHandler(expandedState, key, onSelect, slots, info, selectedId, listState, null)
                    composer.h0(dragHandler)
                }
                @Suppress("UNCHECKED_CAST")
                val dragBlock = dragHandler as Function2<Any?, Any?, Any?>
                composer.q(false)
                val dragModifier = W0.y_2.b(clickable, boxedId, slots, dragBlock)

                // cell box
                val cellPolicy = c0.p_2.e(topStart, false)
                val cellKey = composer.P
                val cellLocals = composer.n()
                val cellModifier = E0.a_2.c(dragModifier, composer)
                val cellConstructor = c1.j_2.b
                composer.b0()
                if (composer.O) {
                    composer.m(cellConstructor)
                } else {
                    composer.k0()
                }
                s0.d_2.Y(c1.j_2.f, cellPolicy, composer)
                s0.d_2.Y(c1.j_2.e, cellLocals, composer)
                val cellSetKeyHash = c1.j_2.g
                if (composer.O || composer.M() != cellKey) {
                    B.d_2.u(cellKey, composer, cellKey, cellSetKeyHash)
                }
                s0.d_2.Y(c1.j_2.d, cellModifier, composer)
                // Cell background is sized from cellSize + 18 and 0.8 * cellSize; a cellSize of 50
                // gives 68 and 40.
                c0.p_2.a(
                    androidx.compose.foundation.a_2.b(
                        androidx.compose.foundation.layout.d_2.k(
                            androidx.compose.foundation.layout.a_2.h(
                                androidx.compose.foundation.layout.b_2.a.a(E0.b_2.T),
                                0.0f, padding, 1,
                            ),
                            cellSize + 18, 0.8f * cellSize,
                        ),
                        L0.x.c(0.05f, AppColors.current().tint),
                        L0.s_2.a_3,
                    ),
                    composer, 0,
                )

                val count = info.count
                val formatted = if (value != null) MathUtil.format(value.toDouble()) else null
                val link = StampLinkChecker.find(id, linkColors)
                // Counts as linking only when a link is found and it is active.
                val isLinking = link != null && link.active
                // isExp stays null when showExpanded is false, so KeyTile receives null rather
                // than false.
                if (showExpanded) {
                    isExp = expandedState.containsKey(key)
                }
                Defaults.KeyTile(info, count, formatted, isLinking, isExp, cellSize, composer, 0, 0)
                composer.q(true)
            }
            composer.q(false)

            // pad a short row with empty space
            composer.X(1741234600)
            // Spacers keep a short row aligned; a row of 1 with itemsPerPage 3 adds 2.
            val missing = itemsPerPage - row.size
            for (i in 0 until missing) {
                c0.c_2.b(androidx.compose.foundation.layout.d_2.m(modifier, cellSize), composer)
            }
            composer.q(false)
            composer.q(true)
        }
        // Closes the column and outer box groups opened before the row loop.
        ApiClient.endGroups(composer, false, true, true)
    }
}
