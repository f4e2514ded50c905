package app.ui2;

public abstract class Counters {
    public static final C0.w_2 state = new C0.w_2();
    /**
     * Static, so one counter is shared across the whole process.
     */
    public static long sequence;
}
