/*
 * Runs an optional spoken get-ready countdown, then submits glyphs for expected through the
 * session and writes the outcome into Compose states it shares with the caller. activeFlag and
 * readyTime are cleared on both the abort path and the submit path.
 */
package app.ui2

import android.os.SystemClock
import android.view.View
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/**
 * Отсчёт «приготовься» перед отправкой глифов и сама отправка.
 */
class GlyphReadyTimerJob(
    private val session: GameViewModel,
    private val hintView: View,
    private val expected: Portal,
    private val glyphs: ArrayList<String>,
    private val scope: androidx.compose.runtime.snapshots.SnapshotStateList<*>,
    private val startMillis: Long,
    private val readyFlag: MutableState<Boolean>,
    private val readyTime: MutableState<Long?>,
    private val activeFlag: MutableState<Boolean>,
    private val hintText: MutableState<String?>,
) {
    /*
     * Если отсчёт ещё не шёл, объявляет его, ждёт и проверяет, что текущий портал не сменился.
     * Затем отправляет глифы и показывает ошибку, если она есть.
     */
    suspend fun run() {
        // The countdown runs only if it has not been flagged yet and the session has neither a
        // positive glyph_start timestamp nor a pending glyph_start; otherwise submission happens
        // at once.
        if (!this.readyFlag.value && this.session.timestamp("glyph_start") <= 0L && this.session.pending("glyph_start") == null) {
            // readyFlag is never reset here, so a later run skips the countdown.
            this.readyFlag.value = true
            this.readyTime.value = SystemClock.elapsedRealtime()
            this.hintView.announceForAccessibility(
                Strings.localized("\u041f\u0420\u0418\u0413\u041e\u0422\u041e\u0412\u042c\u0421\u042f", "GET READY")
            )
            delay(1450L)
            val current = this.session.currentPortalForSubmit
            // After the 1450 ms wait, nothing is submitted if there is no portal to submit or it
            // is no longer expected.
            if (current == null || current.id != this.expected.id) {
                this.activeFlag.value = false
                this.readyTime.value = null
                return
            }
        }

        val error = this.session.submitGlyphs(this.expected, this.glyphs, this.scope, this.startMillis)
        this.readyTime.value = null
        this.activeFlag.value = false
        // Only a non-null result reaches hintText; otherwise the hint is left as it was.
        if (error != null) {
            this.hintText.value = error
        }
    }
}
