package camera;

/** One change of a camera's state: the new state and the error that caused it, if any. */
public final class StateChange {
    public final int state;
    public final Throwable error;

    public StateChange(int state, Throwable error) {
        this.state = state;
        this.error = error;
    }
}
