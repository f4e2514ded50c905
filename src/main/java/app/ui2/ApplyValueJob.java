/*
 * Coroutine body that writes glyph into the shared Compose state when it runs; if glyph is null,
 * the state keeps its previous value. create builds a fresh instance holding the same glyph and
 * state for each run, and invoke chains create and then invokeSuspend, starting from Unit.
 */
package app.ui2;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class ApplyValueJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final CommandGlyph glyph;
    public final MutableState state;

    public ApplyValueJob(CommandGlyph commandGlyph, MutableState mutableState, Continuation continuation) {
        super(2, continuation);
        this.glyph = commandGlyph;
        this.state = mutableState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ApplyValueJob(this.glyph, this.state, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Continuation<? super Unit> continuation = (Continuation) obj2;
        return ((ApplyValueJob) create((CoroutineScope) obj, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows a failure carried in the resume value before the state is touched, so a failed
        // resume never reaches the write below.
        ResultKt.throwOnFailure(obj);
        CommandGlyph commandGlyph = this.glyph;
        if (commandGlyph != null) {
            this.state.setValue(commandGlyph);
        }
        return Unit.INSTANCE;
    }
}
