package app.ui2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class RequestQueue {
    public Function1 callback;
    public final long id;
    public final s0.c0_2 state;
    /**
     * queue starts as RightSpringDriver(20). callback and onDone stay null until assigned.
     */
    public Function0 queue = new RightSpringDriver(20);
    public Function0 onDone;

    public RequestQueue(long stamp) {
        this.id = stamp;
        // state starts at Colors.NO_ICONS.
        s0.c0_2 mutableState = s0.d_2.O(Colors.NO_ICONS, s0.O_2.R);
        this.state = mutableState;
    }
}
