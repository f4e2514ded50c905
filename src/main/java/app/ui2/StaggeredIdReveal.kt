/*
 * Reveals items in order with a haptic pulse each while counting progress up, then sets progress
 * to Int.MAX_VALUE.
 */
package app.ui2

import android.view.View
import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.delay

private suspend fun StaggeredIdReveal(revealedIds: HashSet<String>, items: List<ItemCount>, view: View, progress: MutableIntState
) {
    // Any code already revealed skips the staged reveal: every item is marked revealed at once.
    if (revealedIds.isNotEmpty()) {
        progress.intValue = Int.MAX_VALUE; for (item in items) { revealedIds.add(item.code) }; return
    }
    progress.intValue = 0
    delay(120)
    // Progress counts revealed items, stepping 1, 2, 3 every 90 ms.
    for (i in items.indices) { progress.intValue = i + 1; revealedIds.add(items[i].code); val ls = Haptics.levelState; Haptics.playAmbientView(view); delay(90) }
    progress.intValue = Int.MAX_VALUE
}
