package app.ui2;

import android.net.Uri;

import java.util.List;

public final class UriLoadCoroutine extends D4.j_2 implements K4.e_2 {
    public final Uri uri;

    public UriLoadCoroutine(Uri uri, int i, B4.d_2 continuation) {
        this.uri = uri;
        this.maxSize = i;
        super(2, continuation);
    }

    public final int maxSize;

    @Override
    public final B4.d_2 create(Object obj, B4.d_2 continuation) {
        return new UriLoadCoroutine(this.uri, this.maxSize, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((UriLoadCoroutine) create((T4.v_2) obj, (B4.d_2) obj2))
                .invokeSuspend(x4.n_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        q3.a_2.W(obj);
        List list = ImageCompressor2.qualitySteps;
        // The scaled bitmap is returned as the coroutine's result, bounded by maxSize. create
        // passes uri and maxSize unchanged to each new run.
        return ImageCompressor2.loadScaledBitmap(this.uri, this.maxSize);
    }
}
