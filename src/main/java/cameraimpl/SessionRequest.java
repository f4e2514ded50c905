package cameraimpl;

import concurrent.Completer;

/** A request for a session whose outcome goes to the attached completer. */
public final class SessionRequest {
    public Completer completer;

    public void attach(Completer completer) {
        this.completer = completer;
    }
}
