/*
 * Holds one static BitmapLruCache, created when the class loads.
 */
package app.ui2;

public abstract class ConfigHolder {
    // 6 MiB cache.
    public static final BitmapLruCache cache = new BitmapLruCache(6291456, 3);
}
