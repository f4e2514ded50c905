/*
 * Coroutine body that runs PinParser.parse on a captured string and turns any thrown error into a
 * null result. create copies the action for a new continuation and keeps the scope in L$0. invoke
 * runs invokeSuspend right away and returns whatever it returns.
 */
package app.ui2;

import kotlin.Result;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class SafeParseAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object L$0;
    public final String $input;

    public SafeParseAction(String str, Continuation continuation) {
        super(2, continuation);
        this.$input = str;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        SafeParseAction safeParse = new SafeParseAction(this.$input, continuation);
        safeParse.L$0 = obj;
        return safeParse;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((SafeParseAction) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        Object successResult;
        // Rethrows if resumed with a failure, before parsing starts.
        ResultKt.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.L$0;
        String str = this.$input;
        try {
            PinParser parser = PinParser.INSTANCE;
            successResult = I4.j_2.L(PinParser.parse(str));
        } catch (Throwable th) {
            successResult = ResultKt.createFailure(th);
        }
        // A failed parse yields null
        return successResult instanceof Result.Failure ? null : successResult;
    }
}
