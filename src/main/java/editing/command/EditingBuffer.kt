package editing.command

/**
 * The text an input method edits, with its selection and composing region; [EditCommand]s change it.
 */
class EditingBuffer(initial: String) {
    /** The text being edited. */
    @JvmField
    val text = StringBuilder(initial)

    /** Start of the selection (equal to [selectionEnd] for a plain cursor). */
    @JvmField
    var selectionStart = text.length

    /** End of the selection. */
    @JvmField
    var selectionEnd = text.length

    /** Start of the composing region, -1 while there is none. */
    @JvmField
    var compositionStart = -1

    /** End of the composing region, -1 while there is none. */
    @JvmField
    var compositionEnd = -1

    /** Selects [start] to [end]. */
    fun setSelection(start: Int, end: Int) {
        selectionStart = start
        selectionEnd = end
    }

    /** Marks [start] to [end] as the composing region. */
    fun setComposition(start: Int, end: Int) {
        compositionStart = start
        compositionEnd = end
    }
}
