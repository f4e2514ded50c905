package app.ui2;

import java.io.File;

public final class CacheSizeCalculator extends D4.j_2 implements K4.e_2 {

    public CacheSizeCalculator(int i, B4.d_2 dVar) {
        super(i, dVar);
    }

    @Override
    public final B4.d_2 create(Object obj, B4.d_2 dVar) {
        // The new instance always receives 2, whatever value this one was built with.
        return new CacheSizeCalculator(2, dVar);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((CacheSizeCalculator) create((T4.v_2) obj, (B4.d_2) obj2)).invokeSuspend(x4.n_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        q3.a_2.W(obj);
        long cacheSize = GameScreensKt.getCacheDir();
        ImageCache imageCache = ImageCache.INSTANCE;
        Object objS;
        try {
            File[] fileArrListFiles = ImageCache.getCacheDir().listFiles();
            long j;
            // listFiles returns null if the directory is missing or unreadable, and that case
            // counts as 0.
            if (fileArrListFiles != null) {
                j = 0L;
                // Only direct entries are summed. A subdirectory adds its own File.length, not the
                // size of its contents.
                for (File file : fileArrListFiles) {
                    j += file.length();
                }
            } else {
                j = 0L;
            }
            objS = j;
        } catch (Throwable th) {
            objS = q3.a_2.s(th);
        }
        Long zero = 0L;
        // On failure only the image cache part becomes 0 and cacheSize is still added. For
        // example, a failure with 1200 gives 1200.
        return new Long(((Number) (objS instanceof x4.i_2 ? zero : objS)).longValue() + cacheSize);
    }
}
