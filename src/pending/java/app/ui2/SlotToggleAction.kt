/*
 * Tap handler that fills or empties the slot stored under key in counts, keeping selected in step.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap

class SlotToggleAction(
    private val key: String,
    private val counts: SnapshotStateMap<String, Int>,
    private val limit: SlotLimits,
    private val g: GameViewModel,
    private val target: SlotTarget,
    private val item: ItemSpec,
    private val infiniteCharges: Int?,
    private val migrationCooldowns: Int,
    private val selected: MutableState<String?>
) : () -> Unit {
    override operator fun invoke() {
        Haptics.playTap()
        val current = counts[key] ?: 0
        // This is zero when the slot is empty; an occupied slot keeps its count.
        val max = if (current > 0) current else minOf(current, availableLimit(limit, g, key))
        // An empty slot is refused with a haptic and a notice when pauseReason returns 0;
        // otherwise it gets count 1 and becomes selected.
        if (max == 0 && pauseReason(target, item, infiniteCharges, migrationCooldowns, counts, limit, g, key) == 0) {
            Haptics.playRejected()
            g.recordPlace(Strings.localize("Больше не влезает", "No more room"), ThemeColors.currentTheme().alertColor, 2000L)
        } else if (max == 0) {
            counts[key] = 1; selected.value = key
        } else {
            // An occupied slot is emptied, and the selection is cleared only if it pointed at this
            // slot.
            counts[key] = 0
            if (selected.value == key) selected.value = null
        }
    }
}
