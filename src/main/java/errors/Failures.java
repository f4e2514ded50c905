package errors;

import android.util.Log;

/** Errors that are recorded and not thrown on. */
public final class Failures {
    private Failures() {
    }

    public static void record(Throwable error) {
        Log.w("Failures", error);
    }
}
