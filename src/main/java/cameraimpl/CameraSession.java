package cameraimpl;

import listeners.ListenerRegistry;

/** A camera's capture session: its callbacks, session listeners and request sequence number. */
public class CameraSession {
    public final ListenerRegistry registry = new ListenerRegistry();
    public final ListenerHolder listenerHolder = new ListenerHolder();
    public long sequence;

    public long sequenceNumber() {
        return sequence;
    }
}
