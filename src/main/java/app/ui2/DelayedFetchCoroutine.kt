package app.ui2

import kotlinx.coroutines.delay

/** Waits briefly, then sets an unlocked item when none is present yet. */
internal suspend fun delayedFetch(vm: GameViewModel) {
    delay(350)
    // Skipped once fields is set; a null lookup leaves the selection unchanged.
    if (vm.fields == null) {
        SubscriptionScreens.findUnlockedItem(vm)?.let { vm.selectedItem.value = it }
    }
}
