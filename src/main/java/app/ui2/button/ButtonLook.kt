package app.ui2.button

/**
 * The look of a game button as the decompiled Java button parts name it (LayoutAction3,
 * DeferredCall2, DispatchInvoker import it; in Kotlin `ButtonStyle` names the dialog [app.ui2.ButtonRole]).
 */
enum class ButtonStyle { FILLED, OUTLINED, TEXT }

/** The colour family of a game button: the accent, the neutral text colour or the danger colour. */
enum class ButtonTone { ACCENT, NEUTRAL, DANGER }
