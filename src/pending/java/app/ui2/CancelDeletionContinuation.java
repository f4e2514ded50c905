package app.ui2;

public final class CancelDeletionContinuation extends D4.c_2 {
    public GameViewModel owner;
    public GameViewModel owner2;
    public Object result;
    public int labelBits;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.labelBits |= Integer.MIN_VALUE;
        // Re-enters cancelDeletion with this object after setting the sign bit on labelBits to
        // mark a resume.
        return LegalKt.cancelDeletion(null, this);
    }

    public CancelDeletionContinuation(B4.d_2 continuation) {
        super(continuation);
    }
}
