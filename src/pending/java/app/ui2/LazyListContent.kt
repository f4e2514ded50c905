/*
 * One list-content block with three modes, chosen by which public constructor is used. Each
 * constructor records a kind and packs its arguments into fields in a fixed order. invoke casts
 * them back by position for that kind and emits one row per item into the LazyListScope. Mode 0
 * builds rows with CreditListItems and gives them no keys. Modes 1 and 2 use ItemRowRenderer and
 * key each row with a ReportLambda selector.
 */
package app.ui2

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

/**
 * Private, so kind and the layout of fields only ever come from the three constructors below.
 */
class LazyListContent private constructor(
    private val kind: Int,
    private val items: List<Any?>,
    private val fields: Array<Any?>) : (LazyListScope) -> Unit {

    /**
     * Kind 0. invoke casts items back to ArrayList, which is why this form takes an ArrayList.
     */
    constructor(items: ArrayList<Any?>, viewModel: GameViewModel,
        enabled: Boolean,
        scope: CoroutineScope,
        portal: Portal,
        onClick: (Any?) -> Unit,
        firstState: MutableState<Any?>, secondState: MutableState<Any?>) : this(0, items,
        arrayOf(viewModel, enabled, scope, portal, onClick,
            firstState, secondState)
    )

    /**
     * Kind 1. The order of values in the array must match the casts in invoke for fields[0] to
     * fields[6].
     */
    constructor(items: List<Any?>, onItem: (Any?) -> Unit,
        firstMap: Map<Any?, Any?>,
        onOther: (Any?) -> Unit,
        group: ItemGroup,
        viewModel: GameViewModel,
        enabled: Boolean,
        secondMap: Map<Any?, Any?>) : this(1, items,
        arrayOf(onItem, firstMap, onOther, group,
            viewModel, enabled, secondMap)
    )

    /**
     * Kind 2. The same seven-slot layout is used, but the view model comes first, unlike kind 1.
     */
    constructor(items: List<Any?>, viewModel: GameViewModel,
        onItem: (Any?) -> Unit,
        onPair: (Any?, Any?) -> Unit,
        related: List<Any?>,
        portal: Portal,
        enabled: Boolean,
        map: Map<Any?, Any?>) : this(2,
        items,
        arrayOf(viewModel, onItem, onPair, related,
            portal, enabled, map)
    )

    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(scope: LazyListScope) {
        // Any kind other than 0 or 1 takes the else branch, which the constructors reach only with
        // kind 2.
        when (kind) {
            0 -> {
                val size = items.size
                // One row renderer is built per invoke and shared by every index.
                val row = CreditListItems(
                    items as ArrayList<Any?>,
                    fields[0] as GameViewModel, fields[1] as Boolean,
                    fields[2] as CoroutineScope,
                    fields[3] as Portal,
                    fields[4] as (Any?) -> Unit,
                    fields[5] as MutableState<Any?>,
                    fields[6] as MutableState<Any?>)
                // Without keys, rows are identified by their position in the list.
                scope.items(size) { index -> row(this, index) }
            }
            1 -> {
                val keySelector = ReportLambda(13)
                val row = ItemRowRenderer(items,
                    fields[0] as (Any?) -> Unit,
                    fields[1] as Map<Any?, Any?>,
                    fields[2] as (Any?) -> Unit,
                    fields[3] as ItemGroup,
                    fields[4] as GameViewModel,
                    fields[5] as Boolean,
                    fields[6] as Map<Any?, Any?>)
                // Keys come from the selector applied to each item. A LazyList requires keys to be
                // unique, so duplicate items would fail here. Every row uses the same null content
                // type.
                scope.items(items.size,
                    key = { index -> keySelector(items[index]) },
                    contentType = { null }) { index -> row(this, index) }
            }
            else -> {
                // This mode uses a different selector from kind 1.
                val keySelector = ReportLambda(12)
                val row = ItemRowRenderer(items,
                    fields[0] as GameViewModel,
                    fields[1] as (Any?) -> Unit,
                    fields[2] as (Any?, Any?) -> Unit,
                    fields[3] as List<Any?>,
                    fields[4] as Portal,
                    fields[5] as Boolean,
                    fields[6] as Map<Any?, Any?>)
                scope.items(items.size,
                    key = { index -> keySelector(items[index]) },
                    contentType = { null }) { index -> row(this, index) }
            }
        }
    }
}
