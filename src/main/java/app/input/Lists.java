package app.input;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** List building. */
public final class Lists {
    private Lists() {
    }

    /** A fixed-size list over [items]. */
    public static <T> List<T> of(T[] items) {
        return Arrays.asList(items);
    }

    /** A new ArrayList holding [items] in order. */
    @SafeVarargs
    public static <T> ArrayList<T> arrayListOf(T... items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    /** The portal ids of a key-card request for the key of portal [code] ("key:12"). */
    public static List<Object> forKeyCode(int code) {
        List<Object> ids = new ArrayList<>();
        ids.add(code);
        return ids;
    }
}
