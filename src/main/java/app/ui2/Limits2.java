package app.ui2;

/**
 * Holds one shared BitmapLruCache, built once when the class loads.
 */
public abstract class Limits2 {

    public static final BitmapLruCache DEFAULT_LIMIT = new BitmapLruCache(600, 7);
}
