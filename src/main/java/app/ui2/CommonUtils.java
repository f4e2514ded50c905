package app.ui2;

import androidx.compose.ui.geometry.SizeKt;
import kotlin.ResultKt;

/** Java-callable helpers that the compiled coroutine and canvas blocks share. */
public final class CommonUtils {
    private CommonUtils() {
    }

    /** Rethrows the exception of a failed result that a suspend block resumed with. */
    public static void throwOnFailure(Object result) {
        ResultKt.throwOnFailure(result);
    }

    /** A Compose Size of width x height, packed into a long. */
    public static long packSize(float width, float height) {
        return SizeKt.Size(width, height);
    }
}
