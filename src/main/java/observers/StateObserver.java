package observers;

/** Observes a state source. */
public interface StateObserver {
    void onState(Object state);
}
