/*
 * A coroutine body that sends a localized message string to onMessage when enabled is true and
 * does nothing otherwise. It has no suspension points, and invoke runs it at once on a copy built
 * by create.
 */
package app.ui2;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class DebugLogCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean enabled;
    public final Function1 onMessage;

    /**
     * The continuation comes first here, followed by the callback and then the flag; create has to
     * pass them in that same order.
     */
    public DebugLogCoroutine(Continuation continuation, Function1 onMessage, boolean enabled) {
        super(2, continuation);
        this.enabled = enabled;
        this.onMessage = onMessage;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        boolean z2 = this.enabled;
        return new DebugLogCoroutine(continuation, this.onMessage, z2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        DebugLogCoroutine coroutine = (DebugLogCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        if (this.enabled) {
            Strings strings = Strings.INSTANCE;
            // localize receives a two-language pair with the English form second; which of the two
            // texts it returns is decided inside LocalizedText.
            String strLocalize = LocalizedText.localize("ЭХО НА НУЛЕ", "OUT OF ECHO");
            this.onMessage.invoke(strLocalize);
        }
        return Unit.INSTANCE;
    }
}
