package app.ui2;

/**
 * Clears the given cache when invoked and always returns the unit value.
 */
public final class CacheClearTask implements K4.a_2 {
    public final int index;
    public final C0.z_2 cache;

    public CacheClearTask(C0.z_2 cache, int i) {
        this.index = i;
        this.cache = cache;
    }

    @Override
    public final Object invoke() {
        // Every index clears the cache the same way; the index only tells instances apart.
        switch (this.index) {
            case 0:
                this.cache.clear();
                return x4.n_2.a;
            case 1:
                this.cache.clear();
                return x4.n_2.a;
            case 2:
                this.cache.clear();
                return x4.n_2.a;
            case 3:
                this.cache.clear();
                return x4.n_2.a;
            case 4:
                this.cache.clear();
                return x4.n_2.a;
            default:
                this.cache.clear();
                return x4.n_2.a;
        }
    }
}
