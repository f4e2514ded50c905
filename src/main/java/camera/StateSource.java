package camera;

import java.util.LinkedHashSet;

/** A source of state that observers attach to and detach from. */
public class StateSource {
    public final LinkedHashSet<Object> observers = new LinkedHashSet<>();

    public void attach(Object observer) {
        observers.add(observer);
    }

    public void detach(Object observer) {
        observers.remove(observer);
    }
}
