/*
 * Replays the piggy animation for higher values: a 500 ms linear run from 0 to 1 and then a haptic
 * pulse, with progressState true while it runs.
 */
package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween

// Plays the piggy animation only when the value is above the last one seen for this player and item.
internal suspend fun piggySeenSaver(
    piggyValue: Double?,
    viewModel: GameViewModel,
    item: ItemBox,
    animatable: Animatable<Float, AnimationVector1D>,
    progressState: MutableState<Boolean>,
) {
    val piggyValue = piggyValue ?: return
    val player = viewModel.getPlayer()
    val playerId = player?.id ?: 0
    // With player id 7 and item id "b" the key is "piggy_seen_7_b"; a missing player uses id 0.
    val key = "piggy_seen_" + playerId + "_" + item.id
    val saved = try {
        AppContext.getPrefs().getLong(key, 0L)
    } catch (e: Throwable) {
        0L
    }
    // Only whole parts are compared: with 12 saved, a value of 12.9 becomes 12 and nothing plays.
    if (piggyValue.toLong() <= saved) {
        return
    }
    // The value is stored before the animation starts, so cancelling the animation still leaves it
    // marked as seen.
    AppContext.getPrefs().edit().putLong(key, piggyValue.toLong()).apply()
    progressState.value = true
    animatable.snapTo(0f)
    val spec = tween<Float>(500, easing = LinearEasing)
    animatable.animateTo(1f, spec)
    val defaultSize = DefaultSizes.defaultSize
    Haptics.playAmbientPulse()
    progressState.value = false
}
