package app.ui2

/**
 * The phase of a glyph round: [ShowingState] while glyph i is shown, otherwise one of the
 * [AnswerPhase] values.
 */
abstract class AnswerState

/** The phases of a glyph round other than showing; the four instances of [SizeVariant]. */
object AnswerPhase {
    /** The player draws and the timer runs; strokes are taken only here. */
    @JvmField
    val Running: AnswerState = SizeVariant.medium

    /** The round waits for the player to press "done"; the timer still runs. */
    @JvmField
    val Ready: AnswerState = SizeVariant.small

    /** glyph_submit is on its way. */
    @JvmField
    val Submitting: AnswerState = SizeVariant.large

    /** The server answered; the phrase is shown. */
    @JvmField
    val Done: AnswerState = SizeVariant.extraLarge
}
