package app.ui2;

public final class ByteWriterTask implements K4.e_2 {
    public final int mode;
    public final long offset;
    public final float gain;

    /**
     * mode comes from the last argument.
     */
    public ByteWriterTask(long offset, float gain, int i, int i2) {
        this.mode = i2;
        this.offset = offset;
        this.gain = gain;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.mode;
        s0.o_2 composer = (s0.o_2) obj;
        ((Integer) obj2).getClass();
        switch (i) {
            case 0:
                // Both branches pass the same fixed 49 through s0.d_2.c0 and differ only in what
                // they draw.
                int iC0 = s0.d_2.c0(49);
                long j = this.offset;
                GameScreens4.Separator(this.gain, iC0, j, composer);
                return x4.n_2.a;
            default:
                int iC02 = s0.d_2.c0(49);
                long j2 = this.offset;
                GameScreens4.SolidBackdrop(this.gain, iC02, j2, composer);
                return x4.n_2.a;
        }
    }
}
