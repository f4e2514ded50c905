package app.ui2;

/**
 * Mutable holder. Layers and points start null and active starts false until assigned.
 */
public final class PathState {
    public K0.c_2 startLayer;
    public K0.c_2 endLayer;
    public boolean active;
    public T4.n0_2 startPoint;
    public T4.n0_2 endPoint;
    public T4.n0_2 midPoint;
}
