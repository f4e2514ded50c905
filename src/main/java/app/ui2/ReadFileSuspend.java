/*
 * Suspend lambda that reads a whole file into a byte array, for coroutine builders that take a
 * scope-receiving block.
 */
package app.ui2;

import java.io.File;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ReadFileSuspend extends SuspendLambda implements Function2<Object, Object, Object> {

    public final File file;

    public ReadFileSuspend(File file, Continuation continuation) {
        super(2, continuation);
        this.file = file;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // create builds a new instance for the given continuation, and invoke runs that new
        // instance rather than this one.
        return new ReadFileSuspend(this.file, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((ReadFileSuspend) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed result handed in on resume is rethrown before any read.
        ResultKt.throwOnFailure(obj);
        // Any read failure yields null.
        try {
            return FilesKt.readBytes(this.file);
        } catch (Exception unused) {
            return null;
        }
    }
}
