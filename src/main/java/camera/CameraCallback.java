package camera;

/** Told of a camera's capture events; registered with an executor. */
public interface CameraCallback {
}
