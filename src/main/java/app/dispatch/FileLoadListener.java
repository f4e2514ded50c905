package app.dispatch;

import java.io.Serializable;

/**
 * onCompressed is called when an asset open fails because of compression.
 */
public interface FileLoadListener {
    void onEvent(int action, Serializable arg);

    void onCompressed();
}
