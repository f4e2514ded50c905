package cameraimpl;

import java.util.HashSet;

/** The session listeners of a camera. */
public final class ListenerHolder {
    public final HashSet<SessionListener> listeners = new HashSet<>();
}
