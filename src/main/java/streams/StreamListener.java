package streams;

/** Told of a stream's events; DEFAULT ignores them. */
public class StreamListener {
    public static final StreamListener DEFAULT = new StreamListener();

    public void onEvent(Object event) {
    }
}
