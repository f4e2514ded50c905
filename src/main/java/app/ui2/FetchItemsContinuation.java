/*
 * Coroutine body that reports the WorkManager jobs queued under a unique name derived from query.
 * invoke builds a fresh copy bound to the given scope and runs it at once. invokeSuspend maps
 * query through UploadTracker.getPrefKey, waits on the resulting future and returns its list of
 * work infos.
 */
package app.ui2;

import java.util.List;
import androidx.work.WorkManager;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class FetchItemsContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;
    public final WorkManager repository;
    public final String query;

    public FetchItemsContinuation(WorkManager workManager, String str, Continuation continuation) {
        // Arity 2 matches the scope and continuation pair that invoke receives.
        super(2, continuation);
        this.repository = workManager;
        this.query = str;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        FetchItemsContinuation fetchItemsContinuation = new FetchItemsContinuation(this.repository, this.query, continuation);
        fetchItemsContinuation.scope = obj;
        return fetchItemsContinuation;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The body is run immediately with Unit as input and contains no suspension point, so the
        // value returned here is already the list or null.
        return ((FetchItemsContinuation) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object objS;
        ResultKt.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        WorkManager workManager = this.repository;
        String str = this.query;
        try {
            UploadTracker uploadTracker = UploadTracker.instance;
            String key = UploadTracker.getPrefKey(str);
            // get() blocks the running thread until WorkManager's future completes. An
            // interruption or execution failure surfaces as a throwable handled just below.
            objS = (List) workManager.getWorkInfosForUniqueWork(key).get();
        } catch (Throwable th) {
            // Anything thrown during the lookup is caught here. If the converted value is an
            // Result.Failure, null is returned instead of a list.
            objS = ResultKt.createFailure(th);
        }
        if (objS instanceof Result.Failure) {
            return null;
        }
        return objS;
    }
}
