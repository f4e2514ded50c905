/*
 * LinkedHashMap of String keys to ChannelData values that evicts its eldest entry once it holds
 * more than 80. The constructor's accessOrder decides whether eldest means least recently inserted
 * or least recently accessed. The lookup and removal overrides answer false, null or the default
 * for keys or values of other types instead of passing them on.
 */
package app.ui2;

import java.util.LinkedHashMap;
import java.util.Map;

public final class BoundedSessionMap extends LinkedHashMap {
    @Override
    public final boolean containsKey(Object key) {
        // Keys that are not Strings answer false here without reaching the backing map.
        if (key instanceof String) {
            return super.containsKey((String) key);
        }
        return false;
    }

    @Override
    public final boolean containsValue(Object value) {
        if (value instanceof ChannelData) {
            return super.containsValue((ChannelData) value);
        }
        return false;
    }

    @Override
    public final Object get(Object key) {
        if (key instanceof String) {
            return (ChannelData) super.get((String) key);
        }
        return null;
    }

    @Override
    public final Object getOrDefault(Object key, Object defaultValue) {
        if (key instanceof String) {
            return (ChannelData) super.getOrDefault((String) key, (ChannelData) defaultValue);
        }
        return defaultValue;
    }

    @Override
    public final boolean remove(Object key, Object value) {
        if (!(key instanceof String)) {
            return false;
        }
        if (value instanceof ChannelData) {
            return super.remove((String) key, (ChannelData) value);
        }
        return false;
    }

    @Override
    public final Object remove(Object key) {
        if (key instanceof String) {
            return (ChannelData) super.remove((String) key);
        }
        return null;
    }

    /**
     * LinkedHashMap checks this after each insertion: with 80 entries, adding an 81st makes size
     * 81, so the eldest is dropped and size returns to 80.
     */
    @Override
    public final boolean removeEldestEntry(Map.Entry eldest) {
        return super.size() > 80;
    }

    public BoundedSessionMap(int initialCapacity, float loadFactor, boolean accessOrder) {
        super(initialCapacity, loadFactor, accessOrder);
    }
}
