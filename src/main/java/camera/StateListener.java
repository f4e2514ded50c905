package camera;

/** Told of each change of a camera's state. */
public interface StateListener {
    void onChange(StateChange change);
}
