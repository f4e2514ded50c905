package app.dispatch;

import android.content.res.AssetManager;
import android.os.Build;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.util.concurrent.Executor;

/**
 * Holds what one asset load needs: the target file, the listener, the executor for events, and
 * version bytes chosen once from the running SDK level.
 */
public final class AssetFileLoader {

    public final FileLoadListener callback;
    public boolean closed;
    public final File file;
    public byte[] data;

    public final String name;
    public Object[] pending;

    public final byte[] sig;

    public final Executor executor;

    public AssetFileLoader(AssetManager assetManager, Executor executor, FileLoadListener fileLoadListener, String str, File file) {
        this.closed = false;
        this.executor = executor;
        this.callback = fileLoadListener;
        this.name = str;
        this.file = file;
        int sdkInt = Build.VERSION.SDK_INT;
        byte[] version = null;
        // pick the version bytes for this platform level; none above 34
        if (sdkInt <= 34) {
            // Levels below 26 match no case, so sig stays null for them as well as above 34.
            // Levels 28 to 30 share the API 28 bytes, and 31 to 34 share the API 31 bytes.
            switch (sdkInt) {
                case 26:
                    version = ProfileSupport.VERSION_API_26;
                    break;
                case 27:
                    version = ProfileSupport.VERSION_API_27;
                    break;
                case 28:
                case 29:
                case 30:
                    version = ProfileSupport.VERSION_API_28;
                    break;
                case 31:
                case 32:
                case 33:
                case 34:
                    version = ProfileSupport.VERSION_API_31;
                    break;
                default:
                    break;
            }
        }
        this.sig = version;
    }

    /**
     * A missing asset gives null, not an exception. When the message mentions "compressed", the
     * listener hears onCompressed first. Other IOExceptions still propagate.
     */
    public final FileInputStream openStream(AssetManager assetManager, String str) throws IOException {

        try {
            return assetManager.openFd(str).createInputStream();
        } catch (FileNotFoundException e) {
            String message = e.getMessage();
            if (message != null && message.contains("compressed")) {
                this.callback.onCompressed();
            }
            return null;
        }
    }

    /**
     * Only queues the event, so delivery time and thread depend on the executor.
     */
    public final void dispatch(int i, Serializable serializable) {
        this.executor.execute(new CallbackRunnable(i, this, serializable, 2));
    }

    /** Delivers one queued event to the loader's listener when the executor runs it. */
    static final class CallbackRunnable implements Runnable {
        final int action;
        final AssetFileLoader loader;
        final Serializable arg;

        CallbackRunnable(int action, AssetFileLoader loader, Serializable arg, int kind) {
            this.action = action;
            this.loader = loader;
            this.arg = arg;
        }

        @Override
        public void run() {
            loader.callback.onEvent(action, arg);
        }
    }
}
