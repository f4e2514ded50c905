package app.ui2;

import android.graphics.Bitmap;

public final class LoadBitmapTask extends D4.j_2 implements K4.e_2 {
    public final Bitmap $bitmap;
    public final String $fallbackKey;
    public final String $key;
    public final String $name;
    public final int $size;

    public LoadBitmapTask(Bitmap bitmap, String key, String fallbackKey, int size, String name, B4.d_2 continuation) {
        super(2, continuation);
        this.$bitmap = bitmap;
        this.$key = key;
        this.$fallbackKey = fallbackKey;
        this.$size = size;
        this.$name = name;
    }

    @Override
    public final B4.d_2 create(Object value, B4.d_2 continuation) {
        return new LoadBitmapTask(this.$bitmap, this.$key, this.$fallbackKey, this.$size, this.$name, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return invoke((T4.v_2) scope, (B4.d_2) continuation);
    }

    public final Object invoke(T4.v_2 scope, B4.d_2 continuation) {
        return ((LoadBitmapTask) create(scope, continuation)).invokeSuspend(x4.n_2.a);
    }

    /**
     * The supplied bitmap is used only when $key is also non-null. With a null key, it is ignored
     * even if present.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        q3.a_2.W(result);
        Bitmap bitmap = this.$bitmap;
        if (bitmap != null) {
            String key = this.$key;
            if (key != null) {
                return GameScreens4.computeLuminanceGrid(key, bitmap);
            }
        }
        PlateCache cache = PlateBitmaps.cache;
        // This is the plate fallback for $size and $name. It uses the cached copy first, renders
        // only on a miss, then computes the grid under $fallbackKey instead of $key.
        Bitmap cached = PlateBitmaps.getCached(this.$size, this.$name);
        if (cached == null) {
            cached = PlateBitmaps.getOrRender(this.$size, this.$name);
        }
        return GameScreens4.computeLuminanceGrid(this.$fallbackKey, cached);
    }
}
