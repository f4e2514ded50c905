/*
 * Casts its argument by mode: 0 and the default read an InsertCard id or RoundStamp round by
 * index, 1 and 2 find a LinkCandidate or its name by link id, 3 finds an ItemBox id's position, 4
 * sets accessibility actions.
 */
package app.ui2

import androidx.compose.ui.semantics.CustomAccessibilityAction
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.customActions

// One lookup over a shared list; the mode selects which query runs
class ItemQuery(val items: List<Any?>, val mode: Int) : Function1<Any, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(where: Any): Any? = when (mode) {
        0 -> (items[where as Int] as InsertCard).id
        1 -> items.firstOrNull { (it as LinkCandidate).linkId == where as Int }
        2 -> (items.firstOrNull { (it as LinkCandidate).linkId == where as Int } as? LinkCandidate)?.name ?: ""
        // indexOf gives -1 when the id is absent, and takeIf turns that into Int.MAX_VALUE.
        3 -> items.indexOf((where as ItemBox).id).takeIf { it >= 0 } ?: Int.MAX_VALUE
        4 -> {
            (where as SemanticsPropertyReceiver).customActions = items as List<CustomAccessibilityAction>
            Unit
        }
        else -> (items[where as Int] as RoundStamp).round
    }
}
