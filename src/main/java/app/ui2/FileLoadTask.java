/*
 * Decodes one sound file on whatever thread runs the task and delivers the decoded ChannelData to
 * a callback on the main handler. SoundManager.decodeFile is asked for one or two channels. On
 * success the data is stored under name in SoundManager.loadedSounds when cache is set, and the
 * callback is then posted. On failure name is added to SoundManager.loadingFiles and no callback
 * runs.
 */
package app.ui2;

import java.io.File;
import java.util.HashMap;
import kotlin.jvm.functions.Function1;
import kotlin.Result;
import kotlin.ResultKt;

public final class FileLoadTask implements Runnable {
    public final String name;
    public final boolean cache;
    public final File file;
    public final AudioTrackInfo reader;
    public final boolean flag;
    public final Function1 onLoaded;
    public FileLoadTask(String name, boolean cache, File file, AudioTrackInfo reader, boolean flag, Function1 onLoaded) {
        this.name = name;
        this.cache = cache;
        this.file = file;
        this.reader = reader;
        this.flag = flag;
        this.onLoaded = onLoaded;
    }
    @Override
    public void run() {
        String key = this.name;
        boolean store = this.cache;
        File source = this.file;
        AudioTrackInfo info = this.reader;
        boolean stereo = this.flag;
        Function1 callback = this.onLoaded;
        SoundManager manager = SoundManager.INSTANCE;
        // For example, flag true requests 2 channels and false requests 1.
        int channels = stereo ? 2 : 1;
        Object result;
        // Any Throwable from decoding is caught, so run() goes on. A result that is an Result.Failure then
        // counts as no data.
        try {
            result = SoundManager.decodeFile(source, info, channels);
        } catch (Throwable e) {
            result = ResultKt.createFailure(e);
        }
        
        ChannelData data = (ChannelData)(result instanceof Result.Failure ? null : result);
        if (data == null) {
            SoundManager.loadingFiles.add(key);
            
        } else {
            if (store) {
                HashMap sounds = SoundManager.loadedSounds;
                // Writes to the shared loadedSounds map are made while holding the map's own lock,
                // so other threads that lock it see complete entries.
                synchronized (sounds) {
                    sounds.put(key, data);
                }

            }
            // The callback is posted, not called directly, so it runs on the main handler's thread
            // after the cache write above.
            SoundManager.mainHandler.post(() -> callback.invoke(data));
        }
    }
}
