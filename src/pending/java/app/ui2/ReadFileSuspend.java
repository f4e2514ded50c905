package app.ui2;

import java.io.File;

/**
 * Coroutine body that reads file. create passes the same file to each new instance, so every run
 * reads that file.
 */
public final class ReadFileSuspend extends D4.SuspendLambda implements K4.Function2 {

    public final File file;

    public ReadFileSuspend(File file, B4.Continuation continuation) {
        super(2, continuation);
        this.file = file;
    }

    @Override
    public final B4.Continuation create(Object obj, B4.Continuation continuation) {
        return new ReadFileSuspend(this.file, continuation);
    }

    @Override // K4.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((ReadFileSuspend) create((T4.CoroutineScope) obj, (B4.Continuation) obj2)).invokeSuspend(x4.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        q3.a_2.throwOnFailure(obj);
        // Any read failure yields null.
        try {
            return I4.j_2.L(this.file);
        } catch (Exception unused) {
            return null;
        }
    }
}
