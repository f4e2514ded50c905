package app.ui2

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

class RedrawHintSemantics(
    private val doubleTap: Boolean,
    private val message: String,
    private val onClick: (Int) -> Unit,
    private val actionId: Int,
) : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        // With double tap, the localized redraw hint is appended after a ". " separator.
        val hint = if (doubleTap) {
            UrlBuilder.concat(
                message,
                ". ",
                LocalizedText.localize("Двойное касание — нарисовать заново", "Press twice to redraw"),
            )
        } else {
            message
        }

        j1.t_2.f(semantics, hint)
        // The extra semantics and click action are set only when doubleTap is true.
        if (doubleTap) {
            j1.t_2.i(semantics, 0)
            j1.t_2.e(semantics, IntStepAction(actionId, 1, onClick))
        }
    }
}
