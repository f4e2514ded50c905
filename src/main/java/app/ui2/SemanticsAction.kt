/*
 * Packs a string and a kind code into one reusable single-argument callback whose behaviour is
 * chosen by kind at each call. Most kinds set semantics on a SemanticsPropertyReceiver. The others
 * match a LinkInfo url, return an edited MissionDraftStep copy, draw a cassette, commit a sound
 * result to SoundManager or save progress. The argument must have the type that its kind casts to,
 * or the cast throws ClassCastException.
 */
package app.ui2

import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role

// Kinds handled by SemanticsAction; each value selects one branch of its invoke.
val ACT_CONTENT_DESC = 0
val ACT_SCREEN_BY_URL = 1
val ACT_CLEAR_DESC = 2
val ACT_INC_STEP = 3
val ACT_INC_Q = 4
val ACT_INC_A = 5
val ACT_INC_KEY = 6
val ACT_DEC_Q = 7
val ACT_DEC_KEY = 8
val ACT_DEC_A = 9
val ACT_CLEAR_DESC2 = 10
val ACT_CLEAR_DESC3 = 11
val ACT_CD_PLUS_MINUS = 12
val ACT_DRAW_CASSETTE = 13
val ACT_ON_ERROR = 14
val ACT_START = 15
val ACT_CLEAR_DESC4 = 16
val ACT_SAVE = 17

/**
 * The string s plays a different part for each kind: description text, url to match, field value,
 * sign, tape code or sound key.
 */
class SemanticsAction(private val s: String, private val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            ACT_CONTENT_DESC -> { val l = p1 as SemanticsPropertyReceiver; l.contentDescription = s }
            ACT_SCREEN_BY_URL -> {
                val l = p1 as LinkInfo
                // Returns 0 when the url equals s exactly and 1 otherwise.
                return if (l.url == s) 0 else 1
            }
            ACT_CLEAR_DESC -> { val l = p1 as SemanticsPropertyReceiver; l.contentDescription = s }
            ACT_INC_STEP -> { val l = p1 as SemanticsPropertyReceiver; l.contentDescription = s }
            ACT_INC_Q -> { val l = p1 as SemanticsPropertyReceiver; l.contentDescription = s }
            ACT_INC_A -> { val l = p1 as SemanticsPropertyReceiver; if (s != null) l.contentDescription = s }
            ACT_INC_KEY -> return (p1 as MissionDraftStep).copy(key = s)
            // The question keeps at most 200 characters, so a 250-character string keeps only its
            // first 200.
            ACT_DEC_Q -> return (p1 as MissionDraftStep).copy(question = (s as String).take(200))
            // The answer keeps at most 40 characters, and shorter strings are stored whole.
            ACT_DEC_KEY -> return (p1 as MissionDraftStep).copy(answer = (s as String).take(40))
            ACT_DEC_A -> { val l = p1 as SemanticsPropertyReceiver; l.contentDescription = s; l.role = Role.Button }
            ACT_CLEAR_DESC2 -> { val l = p1 as SemanticsPropertyReceiver; l.contentDescription = s }
            ACT_CLEAR_DESC3 -> { val l = p1 as SemanticsPropertyReceiver; l.contentDescription = s }
            ACT_CLEAR_DESC4 -> { val l = p1 as SemanticsPropertyReceiver; l.contentDescription = s }
            ACT_CD_PLUS_MINUS -> {
                val l = p1 as SemanticsPropertyReceiver
                l.role = Role.Button
                // Only the exact string "+" selects the first pair of labels; any other value, "-"
                // included, selects the second.
                l.contentDescription = (if (s == "+") Strings.tr("\u0411\u043e\u043b\u044c\u0448\u0435", "More") else Strings.tr("\u041c\u0435\u043d\u044c\u0448\u0435", "Less"))
            }
            ACT_DRAW_CASSETTE -> {
                val msi = p1 as DrawScope
                msi.drawCassette(TapeCodes.toShortCode(s).accentColor)
            }
            ACT_ON_ERROR -> {
                val currentKey = s
                val result = p1 as ChannelData
                // The result is applied only while its key is still the pending one, so a result
                // that arrives after the pending key has changed is dropped.
                if (SoundManager.pendingKey == currentKey) {
                    SoundManager.pendingKey = null
                    // The counter carries over from lastKey only when lastKey's first element is
                    // this key; otherwise it restarts at 0.
                    SoundManager.spareCounter = (SoundManager.lastKey?.takeIf { it.first == currentKey }?.second ?: 0)
                    SoundManager.lastKey = null
                    SoundManager.currentKey = currentKey
                    SoundManager.currentSound = result
                    // All fields are assigned before refresh runs.
                    SoundManager.refresh()
                }
            }
            ACT_START -> { val l = p1 as SemanticsPropertyReceiver; l.contentDescription = s }
            // The argument must be a Float, and a null or another type throws.
            ACT_SAVE -> SubmitQueue.saveProgress(s, p1 as Float)
            else -> {
                val pos = p1 as Int?
                AppContext.prefs.edit().putString("transfer.sent", s).apply()
            }
        }
        // Kinds that have no explicit return yield Unit.
        return Unit
    }
}
