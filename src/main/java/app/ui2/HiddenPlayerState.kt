/*
 * Hides or unhides a player through GameScreens3.hidePlayer and mirrors the outcome into the
 * caller's Compose state. A null result means success: isHidden takes the requested value,
 * Haptics.playAmbientPulse is called, and a notice is set only when hiding. A non-null result is
 * shown as the message, and action is set to true.
 */
package app.ui2

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

internal class HiddenPlayerState(
    private val kb: GameViewModel,
    private val col: PlayerRef,
    private val hide: Boolean,
    private val loading: MutableState<Boolean>,
    private val action: MutableState<Boolean>,
    private val colorId: MutableState<String?>,
    private val isHidden: MutableState<Boolean>,
    private val flag: MutableIntState,
) {
    suspend fun run() {
        val hidden = col.id
        val blocked: String? = GameScreens3.hidePlayer(kb, hidden, hide)
        // Cleared before the branch, so loading ends whether or not hidePlayer reported a block.
        loading.value = false
        val message: String?
        if (blocked == null) {
            action.value = false
            Haptics.playAmbientPulse()
            isHidden.value = hide
            message = if (hide) {
                LocalizedText.localize(
                    "Игрок скрыт: его имени и фото ты не видишь. Вернуть — здесь же, в «⋯», или «Аккаунт» → «Помощь» → «Скрытые игроки».",
                    "Player hidden: you won't see their name or photo. To undo, use ⋯ here or go to Account → Help → Hidden players."
                )
            } else {
                null
            }
            colorId.value = message
            if (!hide) {
                // Incremented only after a successful unhide, e.g. 2 becomes 3.
                flag.intValue = flag.intValue + 1
            }
        } else {
            action.value = true
            colorId.value = blocked
        }
    }
}
