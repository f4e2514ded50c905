/*
 * Shows a glyph session one glyph at a time, measures how long the showing phase took, and then
 * switches the shared state to drawing. Each index is published to glyphState and held until
 * GameScreens3.pollUntilExpired returns true. The difference between the start and end
 * remainingTime readings, divided by 1000, is then written into a copy of GlyphPhases.
 */
package app.ui2

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState

class GlyphDrawSequence(
    private val glyphs: GlyphSession,
    private val clock: MutableLongState,
    private val remaining: MutableState<Any?>,
    private val glyphState: MutableState<Any?>,
    private val delayGate: MutableIntState,
    private val elapsedClock: MutableLongState,
    private val durationState: MutableState<GlyphPhases>,
    private val resetFlag: MutableIntState,
    private val pendingDraw: MutableIntState,
) {
    suspend fun run() {
        val start = GameScreens3.remainingTime(remaining, clock)
        AudioEngine.setInBattle(true)
        AudioEngine.playVoice("voice.glyph_start")
        var index = 0
        // With no glyphs the loop is skipped, so the measured time is only the gap between the two
        // readings.
        while (index < glyphs.glyphs.size) {
            // A fresh ShowingState is written on every pass, including repeat passes for the same
            // index when polling returns false.
            val value = ShowingState(index)
            glyphState.value = value
            // showStep is scaled by 1000 and truncated by toLong. For example, 1.25 gives 1250.
            val duration = (glyphs.showStep * 1000).toLong()
            // Advance to the next glyph only once its time has run out
            if (GameScreens3.pollUntilExpired(delayGate, clock, remaining, duration)) {
                index++
            }
        }
        val remainingTime = GameScreens3.remainingTime(remaining, clock)
        elapsedClock.longValue = remainingTime
        val s = elapsedClock.longValue
        // For example, a start of 2000 and an end of 7500 give 5500, which is stored as 5.5.
        val d = s - start
        val ms = d / 1000.0
        val dt = durationState.value
        // The second field of the copy is reset to 0.0.
        val updated = dt.copy(ms, 0.0)

        durationState.value = updated
        resetFlag.intValue = 0
        glyphState.value = SizeVariant.medium
        GameScreens3.setupGlyph(pendingDraw)
        AudioEngine.playVoice("voice.glyph_draw")
    }
}
