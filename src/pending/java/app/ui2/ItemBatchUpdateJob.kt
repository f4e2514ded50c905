package app.ui2

import androidx.compose.runtime.MutableState

class ItemBatchUpdateJob (
    private val repository: GameViewModel,
    private val fadeIn: MutableState<*>,
    private val fadeOut: MutableState<*>,
    private val offsetX: MutableState<*>,
    private val offsetY: MutableState<*>,
    private val scale: MutableState<*>,
) {

    /**
     * Passes the repository and the five animation states unchanged to fetchCard.
     */
    suspend operator fun invoke(): Unit {
        GameScreens4.fetchCard(
            repository,
            fadeIn,
            fadeOut,
            offsetX,
            offsetY,
            scale,
        )
    }
}
