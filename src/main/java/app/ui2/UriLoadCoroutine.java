package app.ui2;

import android.net.Uri;

import java.util.List;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class UriLoadCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Uri uri;

    public UriLoadCoroutine(Uri uri, int i, Continuation continuation) {
        super(2, continuation);
        this.uri = uri;
        this.maxSize = i;
    }

    public final int maxSize;

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new UriLoadCoroutine(this.uri, this.maxSize, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((UriLoadCoroutine) create((CoroutineScope) obj, (Continuation) obj2))
                .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        List list = ImageCompressor2.qualitySteps;
        // The scaled bitmap is returned as the coroutine's result, bounded by maxSize. create
        // passes uri and maxSize unchanged to each new run.
        return ImageCompressor2.loadScaledBitmap(this.uri, this.maxSize);
    }
}
