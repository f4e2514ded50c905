/*
 * A Runnable whose mode picks the job. Mode 1 writes the text as UTF-8 to notices.json in the
 * app's files directory, and any other mode except 0 writes it to telemetry.json there. Mode 0
 * treats the text as a style URL and calls downloadStyle only when loadStyleForUrl returns null.
 * Failures in either write are caught and wrapped by createFailure, and the result is dropped, so
 * a failed write never throws out of run.
 */
package app.ui2;

import java.io.File;
import androidx.compose.runtime.MutableState;
import kotlin.ResultKt;
import kotlin.io.FilesKt;
import kotlin.text.Charsets;

public final class StorageWriter implements Runnable {
    public final String text;
    public final int mode;

    public StorageWriter(String str, int i) {
        this.mode = i;
        this.text = str;
    }

    @Override
    public final void run() {
        String str = this.text;
        switch (this.mode) {
            default:
                Telemetry telemetry = Telemetry.instance;
                try {
                    File file = new File(AppContext.getContext().getFilesDir(), "telemetry.json");
                    // writeText replaces the whole file, so each run keeps only the latest text.
                    FilesKt.writeText(file, str, Charsets.UTF_8);
                    return;
                } catch (Throwable th) {
                    ResultKt.createFailure(th);
                    return;
                }
            case 1:
                MutableState mutableState2 = NoticeStore.notices;
                try {
                    File file2 = new File(AppContext.getContext().getFilesDir(), "notices.json");
                    FilesKt.writeText(file2, str, Charsets.UTF_8);
                    return;
                } catch (Throwable th2) {
                    ResultKt.createFailure(th2);
                    return;
                }
            case 0:
                MapStyle mapStyle = MapStyle.INSTANCE;
                // Only a null result triggers downloadStyle; a non-null result ends the run.
                if (MapStyle.loadStyleForUrl(str) == null) {
                    MapStyle.downloadStyle(str);
                    return;
                }
                return;
        }
    }
}
