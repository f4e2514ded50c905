package app.ui2;

import android.graphics.Bitmap;
import android.os.Build;

// Handles a captured screenshot: optionally saves it, then passes it on.
public final class ScreenshotSaveCallback implements K4.c_2 {
    public final d.h_2 permissionLauncher;
    public final s0.U_2 isSaving;
    public final s0.U_2 pendingBitmap;
    public final Y4.d_2 scope;
    public final s0.U_2 onBitmapCaptured;
    public final boolean saveShots;
    public final K4.a_2 onSaved;

    public ScreenshotSaveCallback(K4.a_2 onSaved, s0.U_2 isSaving, boolean saveShots,
                                   Y4.d_2 scope, d.h_2 permissionLauncher,
                                   s0.U_2 pendingBitmap, s0.U_2 onBitmapCaptured) {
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
        // isSaving is cleared first, even when the capture produced no bitmap.
        this.isSaving.setValue(Boolean.FALSE);
        if (bitmap != null) {
            ExifData.current = new ExifData(y4.u_2.M, true);
            // A save needs both the saveShots flag and the "save_shots" preference, which defaults
            // to true.
            if (this.saveShots && AppContext.getPrefs().getBoolean("save_shots", true)) {
                boolean writeExternalStorage;
                // On API 29 and later, or when permission is already granted, the save starts at
                // once. Otherwise the bitmap waits in pendingBitmap while permission is requested.
                if (Build.VERSION.SDK_INT >= 29 || GameScreens4.hasPermission("android.permission.WRITE_EXTERNAL_STORAGE")) {
                    writeExternalStorage = false;
                } else {
                    writeExternalStorage = true;
                }
                if (!writeExternalStorage) {
                    T4.x.q(this.scope, null, null, new BitmapShareJob(bitmap, null), 3);
                } else {
                    this.pendingBitmap.setValue(bitmap);
                    // This records that the user has been asked.
                    AppContext.getPrefs().edit().putBoolean("save_shots_asked", true).apply();
                    try {
                        this.permissionLauncher.a("android.permission.WRITE_EXTERNAL_STORAGE");
                    } catch (Exception e) {
                        // If the request cannot be launched, the waiting bitmap is dropped so it
                        // is not saved later.
                        this.pendingBitmap.setValue(null);
                    }
                }
            }
            // These run whether the save started, is waiting on permission or was skipped; they do
            // not wait for the job to finish.
            K4.a_2 onSaved = this.onSaved;
            if (onSaved != null) {
                onSaved.invoke();
            }
            K4.c_2 function1 = (K4.c_2) this.onBitmapCaptured.getValue();
            function1.invoke(bitmap);
        }
        return x4.n_2.a;
    }
}
