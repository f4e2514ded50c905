package listeners;

import android.util.ArrayMap;

import java.util.HashSet;

/** Callbacks and the executor each one runs on. */
public final class ListenerRegistry {
    public final HashSet<Object> callbacks = new HashSet<>();
    public final ArrayMap<Object, Object> callbackExecutors = new ArrayMap<>();
}
