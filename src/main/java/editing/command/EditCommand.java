package editing.command;

/**
 * One change an input method asks for (SetSelectionCommand, SetComposingRegionCommand), applied to
 * the text being edited.
 */
public interface EditCommand {
    void apply(EditingBuffer edit);
}
