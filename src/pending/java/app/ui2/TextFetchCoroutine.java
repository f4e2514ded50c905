package app.ui2;

/**
 * Two-argument suspend block that calls PlateBitmaps.fetch with the captured id and query.
 */
public final class TextFetchCoroutine extends D4.j_2 implements K4.e_2 {
    public final int id;
    public final String query;

    public TextFetchCoroutine(int i, B4.d_2 continuation, String str) {
        super(2, continuation);
        this.id = i;
        this.query = str;
    }

    @Override
    public final B4.d_2 create(Object obj, B4.d_2 continuation) {
        return new TextFetchCoroutine(this.id, continuation, this.query);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each invoke builds a new instance through create, so one object can be started many
        // times.
        return ((TextFetchCoroutine) create((T4.v_2) obj, (B4.d_2) obj2)).invokeSuspend(x4.n_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        q3.a_2.W(obj);
        BitmapLruCache bitmapLruCache = PlateBitmaps.cache;
        // No suspension point: fetch's result is returned directly.
        return PlateBitmaps.fetch(this.id, this.query);
    }
}
