/*
 * Coroutine body that deletes the feedback_draft folder, and everything inside it, from the app
 * cache directory, then completes with Unit. It captures no state, so create builds a new instance
 * with arity 2 from the completion alone.
 */
package app.ui2;

import java.io.File;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;
import kotlin.io.FilesKt;

public final class DeleteFeedbackDraftJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public DeleteFeedbackDraftJob(int arity, Continuation completion) {
        super(arity, completion);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        try {
            // Removes feedback_draft from the app cache directory. Any Throwable thrown here is
            // caught and passed to createFailure rather than escaping this try block.
            FilesKt.deleteRecursively(new File(AppContext.getContext().getCacheDir(), "feedback_draft"));
        } catch (Throwable th) {
            ResultKt.createFailure(th);
        }
        // Unit is returned on both paths, so whoever awaits this job sees normal completion even
        // when the deletion threw.
        return Unit.INSTANCE;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object value, Continuation completion) {
        // Nothing is captured, so each run gets a fresh instance built only from the completion.
        return new DeleteFeedbackDraftJob(2, completion);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((DeleteFeedbackDraftJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }
}
