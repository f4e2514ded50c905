package camera;

/** Whether a use case is active and whether it is attached to the camera. */
public final class UseCaseState {
    public boolean active;
    public boolean attached;
}
