package app.ui2;

import java.util.ArrayList;
import androidx.compose.ui.graphics.AndroidPath;
import androidx.compose.ui.graphics.AndroidPath_androidKt;
import androidx.compose.ui.graphics.Path;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Result;
import kotlin.ResultKt;

public abstract class PathParser {
    /**
     * Each holder wraps a MultiTaskSupplier with its own code, 7 to 11.
     */
    public static final Lazy lazyEmptyPath = LazyKt.lazy(new MultiTaskSupplier(7));
    public static final Lazy lazyRoundedPath = LazyKt.lazy(new MultiTaskSupplier(8));
    public static final Lazy lazyArrowPath = LazyKt.lazy(new MultiTaskSupplier(9));
    public static final Lazy lazyCirclePath = LazyKt.lazy(new MultiTaskSupplier(10));
    public static final Lazy lazyStarPath = LazyKt.lazy(new MultiTaskSupplier(11));

    // Returns null when the path data cannot be parsed.
    public static AndroidPath parsePath(String pathData) {
        Object result;
        try {
            androidx.compose.ui.graphics.vector.PathParser parser = new androidx.compose.ui.graphics.vector.PathParser();
            parser.parsePathString(pathData);
            Path path = AndroidPath_androidKt.Path();
            java.util.List list = parser.toNodes();
            if (list != null) {
                result = androidx.compose.ui.graphics.vector.PathParserKt.toPath(list, path);
            } else {
                result = AndroidPath_androidKt.Path();
            }
        } catch (Throwable th) {
            // Any Throwable ends up here and the method returns null, not only parse failures.
            result = ResultKt.createFailure(th);
        }
        return (AndroidPath) (result instanceof Result.Failure ? null : result);
    }
}
