/*
 * Tests an index against a JSONArray. The last index always passes. Otherwise, parity 0 accepts
 * even indexes from 2 up, and any other parity accepts odd indexes from 3 up. For example, with
 * length 6, parity 0 accepts 2, 4 and 5, and parity 1 accepts 3 and 5.
 */
package app.ui2;

import org.json.JSONArray;

import kotlin.jvm.functions.Function1;

public final class JsonIndexPredicate implements Function1 {
    public final Object array;
    public final int parity;

    public JsonIndexPredicate(int parity, Object array) {
        this.parity = parity;
        this.array = array;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = (int) obj;
        switch (parity) {
            case 0: {
                JSONArray json = (JSONArray) array;
                return i == json.length() - 1 || (i >= 2 && i % 2 == 0);
            }
            default: {
                JSONArray json = (JSONArray) array;
                return i == json.length() - 1 || (i >= 3 && i % 2 == 1);
            }
        }
    }
}
