package app.ui2;

public final class TextContinuation extends D4.c_2 {
    public final GlyphSetStore owner;
    public Object result;
    public String text;
    public GlyphSetStore source;
    public int labelBits;

    public TextContinuation(GlyphSetStore glyphSetStore, D4.c_2 continuation) {
        super(continuation);
        this.owner = glyphSetStore;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.labelBits |= Integer.MIN_VALUE;
        // Re-enters loadSet with this object; the sign bit on labelBits marks the call as a
        // resume.
        return this.owner.loadSet(null, this);
    }
}
