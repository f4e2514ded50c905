/*
 * Coroutine body that publishes a download progress snapshot. It copies a release, a forced flag
 * and done and total counts into a new Downloading state and sets that state on the UpdateManager.
 * invoke creates a fresh instance for the given continuation and runs the body straight through,
 * since it never suspends. A failed resume value is rethrown before the state is touched, so the
 * manager keeps its previous state.
 */
package app.ui2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class FrameSaver extends SuspendLambda implements Function2<Object, Object, Object> {
    public final UpdateManager manager;
    public final ApkRelease release;
    public final boolean forced;
    public final long done;
    public final long total;

    public FrameSaver(final UpdateManager manager, final ApkRelease release, final boolean forced, final long done, final long total, final Continuation continuation) {
        super(2, continuation);
        this.manager = manager;
        this.release = release;
        this.forced = forced;
        this.done = done;
        this.total = total;
    }

    @Override // BaseContinuationImpl
    public final Continuation create(final Object obj, final Continuation continuation) {
        final long j = this.done;
        final long j2 = this.total;
        // Each launch gets its own instance carrying the same five values, so the progress numbers
        // are fixed when this object is built rather than read when it runs.
        return new FrameSaver(this.manager, this.release, this.forced, j, j2, continuation);
    }

    @Override // Function2
    public final Object invoke(Object obj, Object obj2) {
        final FrameSaver saver = (FrameSaver) create((CoroutineScope) obj, (Continuation) obj2);
        final Unit unit = Unit.INSTANCE;
        saver.invokeSuspend(unit);
        return unit;
    }

    @Override // BaseContinuationImpl
    public final Object invokeSuspend(final Object obj) {
        ResultKt.throwOnFailure(obj);
        Downloading progress = new Downloading(this.release, this.forced, this.done, this.total);
        this.manager.setState(progress);
        return Unit.INSTANCE;
    }
}
