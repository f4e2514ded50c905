/*
 * Waits for a time from computeDelayFactor and then, unless the field is a plate, posts a
 * localized XP and mass notification. The field-closed voice line plays in every case.
 */
package app.ui2

import kotlinx.coroutines.delay

internal class FieldClosedCoroutine(
    private val field: FieldData?,
    private val count: Int,
    private val store: GameViewModel,
    private val stats: ActionDetail,
    private val delayMs: Long
) {
    suspend operator fun invoke() {
        // A null field falls back to count for the size and false for plate, so it still notifies.
        val baseSec = GameScreens3.computeDelayFactor(
            field?.fields?.size ?: count, field?.plate ?: false
        )
        // Subtracts 300 ms from the computed wait, e.g. a factor of 2.0 gives 1700 ms.
        delay((baseSec * 1000).toLong() - 300)
        if (field == null || !field.plate) {
            val xpShow = stats.ap ?: 0
            val massShow = stats.mu ?: 0L

            var title = LocalizedText.localize("ПОЛЕ", "FIELD")
            // Only counts above one add a label, e.g. count 3 gives " ×3 ·".
            val multiplierLabel = if (count > 1) " ×$count ·" else ""
            var prefix = " "

            val suffix = if (AppLocale.isEnglish()) {
                " XP · ${Messages.formatLongWithSpaces(massShow)} MASS"
            } else {
                " ОПЫТА · ${Messages.formatLongWithSpaces(massShow)} МАССЫ"
            }

            val baseContent = Messages.formatLongWithSpaces(xpShow.toLong())
            val content = "$title$multiplierLabel$prefix+$baseContent$suffix"

            GameViewModel.notifyAfterDelay(store, content, delayMs)
        }
        AudioEngine.playVoice("voice.field_closed")
    }
}
