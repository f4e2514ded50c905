package camera;

/** Passes session errors on to its callback until it is closed. */
public final class ClosableErrorListener {
    public final SessionErrorCallback callback;
    public boolean closed;

    public ClosableErrorListener(SessionErrorCallback callback) {
        this.callback = callback;
    }

    public void close() {
        closed = true;
    }

    public void onError(Object sessionConfig) {
        if (!closed) {
            callback.onError(sessionConfig);
        }
    }
}
