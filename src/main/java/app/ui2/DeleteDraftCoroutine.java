package app.ui2;

import java.io.File;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class DeleteDraftCoroutine extends SuspendLambda
        implements Function2<Object, Object, Object> {
    public DeleteDraftCoroutine(int i, Continuation continuation) {
        super(i, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // create always passes arity 2, whatever the constructor received.
        return new DeleteDraftCoroutine(2, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((DeleteDraftCoroutine) create((CoroutineScope) obj, (Continuation) obj2))
                .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        try {
            // Any Throwable from removing feedback_draft in the cache directory goes to createFailure,
            // so the coroutine still completes with Unit.
            FilesKt.deleteRecursively(new File(AppContext.getContext().getCacheDir(), "feedback_draft"));
        } catch (Throwable th) {
            ResultKt.createFailure(th);
        }
        return Unit.INSTANCE;
    }
}
