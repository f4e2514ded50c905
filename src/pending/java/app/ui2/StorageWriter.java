package app.ui2;

import java.io.File;

/**
 * Mode 0 fetches a map style for the url in text, 1 writes text to notices.json, any other mode
 * writes it to telemetry.json.
 */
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
                    // Any Throwable, including from the context lookup, is caught here, so the
                    // file cases never throw.
                    I4.j_2.P(file, str);
                    return;
                } catch (Throwable th) {
                    q3.a_2.s(th);
                    return;
                }
            case 1:
                s0.c0_2 mutableState2 = NoticeStore.notices;
                try {
                    File file2 = new File(AppContext.getContext().getFilesDir(), "notices.json");
                    I4.j_2.P(file2, str);
                    return;
                } catch (Throwable th2) {
                    q3.a_2.s(th2);
                    return;
                }
            case 0:
                MapStyleStore mapStyle = MapStyle.INSTANCE;
                // The style is downloaded only when none is already stored for this url.
                if (MapStyle.loadStyleForUrl(str) == null) {
                    MapStyle.downloadStyle(str);
                    return;
                }
                return;
        }
    }
}
