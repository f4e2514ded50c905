package app.ui2;

/**
 * Saved state for GameScreens4.loadGlyphSet. Resuming sets the top bit of state and re-enters with
 * null arguments.
 */
public final class BytesContinuation extends D4.c_2 {
    public GameViewModel client;
    public byte[] data;
    public Object result;
    public int state;

    public BytesContinuation(B4.d_2 continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object outcome) {
        this.result = outcome;
        this.state |= 0x80000000;
        return GameScreens4.loadGlyphSet(null, null, this);
    }
}
