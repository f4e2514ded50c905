package streams;

import java.io.Closeable;

/** Closing that keeps the first error. */
public final class Closeables {
    private Closeables() {
    }

    /** Closes [closeable] after [error]; an error from close is added to it as suppressed. */
    public static void closeAfterError(Closeable closeable, Throwable error) {
        try {
            closeable.close();
        } catch (Throwable closeError) {
            error.addSuppressed(closeError);
        }
    }
}
