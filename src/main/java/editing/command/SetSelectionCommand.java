/*
 * Edit command that sets the buffer selection to a range clamped to the text length, swapping
 * reversed ends. Unlike the composing-region command, it never clears the composition.
 */
package editing.command;


import util.MathUtil;

public final class SetSelectionCommand implements EditCommand {
    public final int start;
    public final int end;

    public SetSelectionCommand(int start, int end) {
        this.start = start;
        this.end = end;
    }

    @Override
    public final void apply(EditingBuffer edit) {
        int start = edit.text.length();
        int clampedStart = MathUtil.clamp(this.start, 0, start);
        int end = edit.text.length();
        int clampedEnd = MathUtil.clamp(this.end, 0, end);
        // Equal ends fall to the else branch and set a collapsed selection. Example: length 4,
        // start 9, end -1 clamps to 4 and 0, giving setSelection(0, 4).
        if (clampedStart < clampedEnd) {
            edit.setSelection(clampedStart, clampedEnd);
        } else {
            edit.setSelection(clampedEnd, clampedStart);
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof SetSelectionCommand)) return false;
        SetSelectionCommand o = (SetSelectionCommand)other;
        if (this.start != o.start) return false;
        return this.end == o.end;
    }

    @Override
    public final int hashCode() {
        // Mixes both bounds so that it agrees with equals.
        return this.end + this.start * 31;
    }

    @Override
    public final String toString() {
        StringBuilder s = new StringBuilder("SetSelectionCommand(start=").append(this.start).append(", end=");
        return s.append(this.end).append(')').toString();
    }
}
