package cameraimpl;

import java.util.HashSet;

/** Hands capture results to its listeners. */
public final class CaptureResultDispatcher {
    public final HashSet<CaptureResultListener> listeners = new HashSet<>();
}
