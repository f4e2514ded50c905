package app.ui2

class DigitsInputLambda(
    private val state: EmailFormState,
    private val mode: Int,
) : (String) -> Unit {

    override fun invoke(p1: String) {
        when (mode) {
            0 -> {
                state.email.value = p1
            }

            else -> {
                /** Keeps only digits, caps the code at six and submits it once complete. */
                state.setCode(p1.filter { it.isDigit() }.take(6))
                // Reads the stored code after setCode; the loading check stops a second submit
                // while one is running.
                if (state.code.value.length == 6 && !state.isLoading()) state.submitCode(false)
            }
        }
    }
}
