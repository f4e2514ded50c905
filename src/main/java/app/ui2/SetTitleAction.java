/*
 * A coroutine body that writes a captured string into the owner's errorState. invoke creates a
 * fresh copy through create and runs it immediately with Unit.
 */
package app.ui2;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class SetTitleAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final GameViewModel $owner;
    public final String $text;

    /**
     * The constructor takes the continuation first, then the text, then the owner. create keeps
     * that order when it copies.
     */
    public SetTitleAction(Continuation continuation, String text, GameViewModel owner) {
        super(2, continuation);
        this.$owner = owner;
        this.$text = text;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new SetTitleAction(continuation, this.$text, this.$owner);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return invoke((CoroutineScope) scope, (Continuation) continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // This rethrows if the coroutine was resumed with a failure before any state changes.
        ResultKt.throwOnFailure(result);
        // The text goes to errorState, so anything observing that state sees this string.
        this.$owner.errorState.setValue(this.$text);
        return Unit.INSTANCE;
    }

    public final Object invoke(CoroutineScope scope, Continuation continuation) {
        return ((SetTitleAction) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
    }
}
