package app.ui2;

import android.net.Uri;

import java.util.List;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that loads the bitmap for uri and passes 1600 to loadScaledBitmap.
 */
public final class UriResolver extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Uri uri;

    public UriResolver(Uri uri, Continuation continuation) {
        super(2, continuation);
        this.uri = uri;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new UriResolver(this.uri, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((UriResolver) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // Reading qualitySteps first triggers ImageCompressor2's static initialization, if it has
        // not run yet, before the load.
        List steps = ImageCompressor2.qualitySteps;
        return ImageCompressor2.loadScaledBitmap(this.uri, 1600);
    }
}
