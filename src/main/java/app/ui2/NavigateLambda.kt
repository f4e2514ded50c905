package app.ui2

/** Opens a screen of the menu: 13 the backpack, 14 the honor board, 15 the account. */
class NavigateLambda(private val kind: Int, private val model: GameViewModel) : () -> Unit {
    override fun invoke() {
        model.screenState.value = when (kind) {
            13 -> "ranets"
            14 -> "board"
            else -> "account"
        }
    }
}
