package app.ui2;

public final class TimerState {
    public long startTime;
    /**
     * elapsed starts at 0, and startTime defaults to 0.
     */
    public final s0.a0_2 elapsed = s0.d_2.N(0L);
}
