/*
 * Android service that refuses binding: onBind returns null, so clients cannot bind to it.
 */
package ru.lanbeto.app;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public final class RuStorePushService extends Service {

    @Override
    public final IBinder onBind(Intent i) {
        return null;
    }
}
