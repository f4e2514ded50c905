/*
 * Edit command that marks a range of the buffer text as the composing region. It clamps both ends
 * to the text length and puts them in order before applying them. Equality and hashing use only
 * the two raw bounds as given, not the clamped ones.
 */
package editing.command;


import util.MathUtil;

public final class SetComposingRegionCommand implements EditCommand {
    public final int start;
    public final int end;

    public SetComposingRegionCommand(int start, int end) {
        this.start = start;
        this.end = end;
    }

    @Override
    public final void apply(EditingBuffer edit) {
        // Any existing composition is dropped first, so a range that collapses after clamping
        // leaves no composition at all.
        if (edit.compositionStart != -1) {
            edit.compositionStart = -1;
            edit.compositionEnd = -1;
        }
        int start = edit.text.length();
        int clampedStart = MathUtil.clamp(this.start, 0, start);
        int end = edit.text.length();
        int clampedEnd = MathUtil.clamp(this.end, 0, end);
        // Example: length 5, start 7, end 2 clamps to 5 and 2, giving setComposition(2, 5); start
        // 3, end 3 sets nothing.
        if (clampedStart != clampedEnd) {
            if (clampedStart < clampedEnd) {
                edit.setComposition(clampedStart, clampedEnd);
            } else {
                edit.setComposition(clampedEnd, clampedStart);
            }
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof SetComposingRegionCommand)) return false;
        SetComposingRegionCommand o = (SetComposingRegionCommand)other;
        if (this.start != o.start) return false;
        return this.end == o.end;
    }

    @Override
    public final int hashCode() {
        // Agrees with equals, since equal bounds always give equal hashes.
        return this.end + this.start * 31;
    }

    @Override
    public final String toString() {
        StringBuilder s = new StringBuilder("SetComposingRegionCommand(start=").append(this.start).append(", end=");
        return s.append(this.end).append(')').toString();
    }
}
