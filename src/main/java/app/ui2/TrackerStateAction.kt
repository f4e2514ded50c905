/*
 * Provides two shared flow collectors. track maps screen names onto EnergyTracker's current
 * screen, and flag forwards a battle flag to AudioEngine. The kind number given at construction
 * picks the branch in emit.
 */
package app.ui2

import android.os.SystemClock
import kotlinx.coroutines.flow.FlowCollector

class TrackerStateAction(private val kind: Int) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                var screen = value as String
                val tracker = EnergyTracker.instance
                synchronized(EnergyTracker.lock) {
                    // Names that are not listed collapse to "other", so moving between two
                    // unlisted screens samples nothing.
                    if (!EnergyTracker.SCREEN_NAMES.contains(screen)) {
                        screen = "other"
                    }
                    if (screen != EnergyTracker.currentScreen) {
                        if (EnergyTracker.currentSession != null) {
                            // Energy is sampled under the lock, before the screen changes, and
                            // only while a session exists.
                            tracker.sampleEnergy(SystemClock.elapsedRealtime())
                        }
                        EnergyTracker.currentScreen = screen
                    }
                }
            }
            else -> {
                val inBattle = value as Boolean
                AudioEngine.setInBattle(inBattle)
            }
        }
    }

    companion object {
        val track = TrackerStateAction(0)
        val flag = TrackerStateAction(1)
    }
}
