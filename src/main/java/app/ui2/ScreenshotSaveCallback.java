/*
 * Callback that receives a captured bitmap or null. It clears isSaving, and for a non-null bitmap
 * it resets ExifData.current, optionally saves the image, calls onSaved and forwards the bitmap to
 * the function currently held in onBitmapCaptured. Saving runs as a BitmapShareJob in scope. When
 * the legacy storage permission is still needed, the bitmap is parked in pendingBitmap and the
 * permission is requested through permissionLauncher.
 */
package app.ui2;

import android.graphics.Bitmap;
import android.os.Build;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

// Handles a captured screenshot: optionally saves it, then passes it on.
public final class ScreenshotSaveCallback implements Function1 {
    public final androidx.activity.result.ActivityResultLauncher permissionLauncher;
    public final MutableState isSaving;
    public final MutableState pendingBitmap;
    public final CoroutineScope scope;
    public final MutableState onBitmapCaptured;
    public final boolean saveShots;
    public final Function0 onSaved;

    public ScreenshotSaveCallback(Function0 onSaved, MutableState isSaving, boolean saveShots,
                                   CoroutineScope scope, androidx.activity.result.ActivityResultLauncher permissionLauncher,
                                   MutableState pendingBitmap, MutableState onBitmapCaptured) {
        this.onSaved = onSaved;
        this.isSaving = isSaving;
        this.saveShots = saveShots;
        this.scope = scope;
        this.permissionLauncher = permissionLauncher;
        this.pendingBitmap = pendingBitmap;
        this.onBitmapCaptured = onBitmapCaptured;
    }

    @Override
    public final Object invoke(Object obj) {
        Bitmap bitmap = (Bitmap) obj;
        // This is cleared before the null check, so a failed capture also ends the saving state.
        this.isSaving.setValue(Boolean.FALSE);
        if (bitmap != null) {
            ExifData.current = new ExifData(MapsKt.emptyMap(), true);
            // Saving needs both the saveShots argument and the save_shots preference, which counts
            // as true when never set.
            if (this.saveShots && AppContext.getPrefs().getBoolean("save_shots", true)) {
                boolean writeExternalStorage;
                // From API 29 no storage permission is needed. Below that, the write permission
                // must already be granted; for example, API 28 without it sets
                // writeExternalStorage to true.
                if (Build.VERSION.SDK_INT >= 29 || GameScreens4.hasPermission("android.permission.WRITE_EXTERNAL_STORAGE")) {
                    writeExternalStorage = false;
                } else {
                    writeExternalStorage = true;
                }
                if (!writeExternalStorage) {
                    BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new BitmapShareJob(bitmap, null));
                } else {
                    // The bitmap waits in pendingBitmap for the permission result, and
                    // save_shots_asked records that the request was made.
                    this.pendingBitmap.setValue(bitmap);
                    AppContext.getPrefs().edit().putBoolean("save_shots_asked", true).apply();
                    try {
                        this.permissionLauncher.launch("android.permission.WRITE_EXTERNAL_STORAGE");
                    } catch (Exception e) {
                        // If the launch throws, the parked bitmap is dropped and nothing is saved.
                        this.pendingBitmap.setValue(null);
                    }
                }
            }
            // onSaved and the capture callback run whether saving started, was skipped or is
            // waiting for permission.
            Function0 onSaved = this.onSaved;
            if (onSaved != null) {
                onSaved.invoke();
            }
            // The function is read from the state at call time, so the latest one set is used.
            Function1 function1 = (Function1) this.onBitmapCaptured.getValue();
            function1.invoke(bitmap);
        }
        return Unit.INSTANCE;
    }
}
