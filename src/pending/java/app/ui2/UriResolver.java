package app.ui2;

import android.net.Uri;

import java.util.List;

/**
 * Coroutine body that loads the bitmap for uri and passes 1600 to loadScaledBitmap.
 */
public final class UriResolver extends D4.SuspendLambda implements K4.Function2 {
    public final Uri uri;

    public UriResolver(Uri uri, B4.Continuation continuation) {
        super(2, continuation);
        this.uri = uri;
    }

    @Override
    public final B4.Continuation create(Object value, B4.Continuation continuation) {
        return new UriResolver(this.uri, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((UriResolver) create((T4.CoroutineScope) scope, (B4.Continuation) continuation)).invokeSuspend(x4.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        q3.a_2.W(result);
        // Reading qualitySteps first triggers ImageCompressor2's static initialization, if it has
        // not run yet, before the load.
        List steps = ImageCompressor2.qualitySteps;
        return ImageCompressor2.loadScaledBitmap(this.uri, 1600);
    }
}
