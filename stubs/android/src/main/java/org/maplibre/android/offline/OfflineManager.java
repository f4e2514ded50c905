// Stand-in for MapLibre Android (org.maplibre.android.offline.OfflineManager), written for this project.
package org.maplibre.android.offline;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The map's tile cache. The stand-in loads no tiles, so its cache is always empty: cache
 * operations succeed at once, answered on the main thread.
 */
public final class OfflineManager {
    private static OfflineManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private long maximumAmbientCacheSize;

    private OfflineManager() {
    }

    public static synchronized OfflineManager getInstance(Context context) {
        if (instance == null) instance = new OfflineManager();
        return instance;
    }

    public void setMaximumAmbientCacheSize(long size, FileSourceCallback callback) {
        maximumAmbientCacheSize = size;
        succeed(callback);
    }

    public void clearAmbientCache(FileSourceCallback callback) {
        succeed(callback);
    }

    public void invalidateAmbientCache(FileSourceCallback callback) {
        succeed(callback);
    }

    public void resetDatabase(FileSourceCallback callback) {
        succeed(callback);
    }

    private void succeed(FileSourceCallback callback) {
        if (callback != null) handler.post(callback::onSuccess);
    }

    /** Hands the failure of a merge of offline regions to the callback. */
    public static void b(MergeOfflineRegionsCallback callback, String error) {
        callback.onError(error);
    }

    /** Told how a merge of offline regions ended. */
    public interface MergeOfflineRegionsCallback {
        void onMerge(OfflineRegion[] regions);

        void onError(String error);
    }

    /** Told which region was found for an id. */
    public interface GetOfflineRegionCallback {
        void onRegion(OfflineRegion region);

        void onRegionNotFound();

        void onError(String error);
    }

    /** Told how a cache operation ended. */
    public interface FileSourceCallback {
        void onSuccess();

        void onError(String message);
    }
}
