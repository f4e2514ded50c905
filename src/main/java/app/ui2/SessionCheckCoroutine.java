/*
 * Suspend lambda that, unless the uploader is a BoxPick, passes a BatchRequest and its codes list
 * to GameScreens.limitedCountsByName together with the view model. It has no suspension points, so
 * the whole body runs in the first resumption after create builds a fresh copy.
 */
package app.ui2;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateMap;
import java.util.List;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class SessionCheckCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final GameScreensKt uploader;
    public final GameViewModel screen;
    public final BatchRequest session;
    public final SnapshotStateMap cache;
    public final MutableState errorState;

    public SessionCheckCoroutine(GameScreensKt uploader, GameViewModel screen, BatchRequest session, SnapshotStateMap cache, MutableState mutableState, Continuation continuation) {
        super(2, continuation);
        this.uploader = uploader;
        this.screen = screen;
        this.session = session;
        this.cache = cache;
        this.errorState = mutableState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        SnapshotStateMap cache = this.cache;
        MutableState mutableState = this.errorState;
        return new SessionCheckCoroutine(this.uploader, this.screen, this.session, cache, mutableState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SessionCheckCoroutine coroutine = (SessionCheckCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // For a BoxPick uploader the coroutine ends at once and limitedCountsByName is never
        // called.
        if (this.uploader instanceof BoxPick) {
            return Unit.INSTANCE;
        }
        BatchRequest batch = this.session;
        List defaults = batch.codes;
        GameScreens.limitedCountsByName(batch, this.screen, defaults, null);
        // Calling getClass on codes throws NullPointerException if the list is null after the
        // call.
        batch.codes.getClass();
        return Unit.INSTANCE;
    }
}
