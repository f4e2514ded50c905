package app.dispatch;

import android.content.Context;

import java.io.File;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import callbacks.InstallCallback;
import errors.Failures;
import exec.TaskExecutor;
import fileio.FileHelpers;
import app.input.Lists;

/**
 * Kind 0 hands kind 1 to a new executor, and kind 1 installs through ProfileSupport. Any other
 * kind deletes the "osmdroid" folders.
 */
public final class MaintenanceTask implements Runnable {
    public final int kind;
    public final Context context;

    public MaintenanceTask(Context context, int i) {
        this.kind = i;
        this.context = context;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                // Core size 0 and maximum 1 with zero keep-alive: one worker at most, which ends
                // once the queue is empty.
                new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue())
                        .execute(new MaintenanceTask(this.context, 1));
                return;
            case 1:
                TaskExecutor taskExecutor = new TaskExecutor(0);
                InstallCallback installCallback = ProfileSupport.DEFAULT_CALLBACK;
                ProfileSupport.install(this.context, taskExecutor, installCallback, false);
                return;
            default:
                // remove the old "osmdroid" folders from files and cache
                File[] fileArr = new File[2];
                Context applicationContext = this.context.getApplicationContext();
                fileArr[0] = new File(applicationContext.getFilesDir(), "osmdroid");
                fileArr[1] = new File(applicationContext.getCacheDir(), "osmdroid");
                // Each folder is tried on its own, so a failure on one is recorded and the other
                // is still deleted.
                for (File file : (List<File>) Lists.of(fileArr)) {
                    try {
                        if (file.exists()) {
                            FileHelpers.deleteRecursively(file);
                        }
                    } catch (Throwable th) {
                        Failures.record(th);
                    }
                }
                return;
        }
    }
}
