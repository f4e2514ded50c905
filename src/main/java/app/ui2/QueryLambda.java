package app.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * A recompose callback that stores every argument of GameScreens.ActionRow and repeats that call
 * with the Composer it is given. The second invoke argument is not used.
 */
public final class QueryLambda implements Function2 {

    public final boolean isOffline;
    public final boolean flag1;
    public final long timeoutMs;
    public final boolean flag2;
    public final Function0 onClick;
    public final Function0 onError;
    public final Modifier options;
    public final String query;
    public final int flags;
    public final int mask;

    /**
     * The parameter order matches the ActionRow argument order in invoke, while the field
     * assignments follow another order. Keep the constructor and the call in step when changing
     * either.
     */
    public QueryLambda(String query, boolean isOffline, long timeoutMs, boolean flag1, boolean flag2, Function0 onClick, Function0 onError, Modifier options, int flags, int mask) {
        this.isOffline = isOffline;
        this.timeoutMs = timeoutMs;
        this.onClick = onClick;
        this.flag2 = flag2;
        this.mask = mask;
        this.query = query;
        this.onError = onError;
        this.options = options;
        this.flags = flags;
        this.flag1 = flag1;
    }

    public final Object invoke(Object composer, Object i) {
        // The lowest bit of flags is forced on before updateChangedFlags. mask is forwarded as it
        // is.
        int $changed = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        GameScreens.ActionRow(this.query, this.isOffline, this.timeoutMs, this.flag1, this.flag2, this.onClick, this.onError, this.options, (Composer) composer, $changed, this.mask);
        return Unit.INSTANCE;
    }
}
