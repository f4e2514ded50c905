/*
 * Sends one queued glyph item to the server and applies the answer to the view model. On success
 * the item leaves PendingGlyphs by its session. A session already in submittedSessions only
 * replays its result, while a new one is recorded, applied and may bring up the loot box. On
 * failure the item stays queued only for network errors.
 */
package app.ui2

import java.util.HashSet
import java.util.concurrent.CancellationException

class GlyphSubmitter(
        private val pending: GlyphPendingItem,
        private val owner: MainViewModel
) {
    suspend fun submit() {
        val c = pending.session
        val kb1 = owner
        try {
            val object1 = GlyphPendingItem.toJson(pending)
            val q = ServerConnection.send(object1, false) as ActionResponse
            PendingGlyphs.remove(c)
            val cell = kb1.lootBoxState
            MainViewModel.dismissNotification("glyph_submit")
            kb1.log("glyph_submit: sent later" + if (q.repeated == true) " (repeat)" else "")
            val set: HashSet<Int> = kb1.submittedSessions
            // a session already handled only shows its result again
            if (set.contains(c)) {
                kb1.showResult(q.payload, true)
                return
            }
            set.add(c)
            owner.applyResponse(q, pending.portal, null, false, false)
            // The loot box is shown only when no dialog is open, a box is set and it is not
            // already open. Its state is read after applyResponse, so it reflects any change that
            // call made.
            if (kb1.activeDialog() == null) {
                val value = cell.value as LootBox?
                if (value != null && !(kb1.lootBoxOpen.value as Boolean)) {
                    cell.value = LootBox.withShownAt(value, System.currentTimeMillis())
                    LootBoxes.show(kb1)
                }
            }
        } catch (e: CancellationException) {
            // Rethrowing lets cancellation stop the coroutine, and the item then stays in
            // PendingGlyphs.
            throw e
        } catch (e: Exception) {
            kb1.log("glyph_submit later: " + MainViewModel.errorText(e))
            // keep the item queued only when the failure was a network error
            if (!ServerConnection.isNetworkError(e)) {
                PendingGlyphs.remove(c)
            }
        } finally {
            // Runs on every exit, including the early return and cancellation.
            kb1.glyphSubmitRunning = false
        }
    }
}
