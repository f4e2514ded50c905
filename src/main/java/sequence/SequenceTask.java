package sequence;

import cameraimpl.CameraSession;
import concurrent.Completer;

/** Completes once the session has handled the request with the given sequence number. */
public final class SequenceTask {
    public final CameraSession session;
    public final long sequence;

    public SequenceTask(CameraSession session, long sequence) {
        this.session = session;
        this.sequence = sequence;
    }

    public Object attach(Completer completer) {
        if (session.sequenceNumber() >= sequence) {
            completer.set(null);
        }
        return "waitForSequence " + sequence;
    }
}
