/*
 * Callback object that picks one of three outcomes when invoked. With refresh set, it plays a
 * rejection haptic and records a warning built from radius and the player's xm for 2200.
 * Otherwise, when the portal's faction differs from the player's, every rewind state is handed to
 * TapeScreens.startRewind. In the remaining case it only sets loading to true.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

internal class LoadPileAction(
    val refresh: Boolean,
    val game: GameViewModel,
    val radius: Int,
    val pile: Portal,
    val loading: MutableState<Any?>,
    val rewind: Boolean,
    val scope: CoroutineScope,
    val visible: MutableState<Any?>,
    val busy: MutableState<Any?>,
    val failed: MutableState<Any?>,
    val result: MutableState<Any?>,
    val progress: MutableState<Any?>,
    val message: MutableState<Any?>,
    val status: MutableState<Any?>,
    val dismiss: MutableState<Any?>,
) : () -> Unit {
    override fun invoke() {
        if (refresh) {
            Haptics.playRejected()
            // Falls back to 0 when there is no player, so the message still builds.
            val echo = game.player?.xm ?: 0
            game.recordPlace(
                Strings.notEnoughEchoMessage(radius, echo),
                ThemeColors.currentTheme().warning,
                2200L,
            )
        } else if (pile.faction != game.player?.faction) {
            TapeScreens.startRewind(
                rewind, game, pile, scope, visible, busy, failed, result, progress, message, status,
                dismiss,
            )
        } else {
            loading.value = true
        }
    }
}
