package cameraimpl;

/** Told when a camera session opens or closes. */
public interface SessionListener {
}
