/*
 * Pairs a view size with a projection mapper in two final fields and has no further behaviour.
 */
package app.ui2;

public final class ResourcePair {
    public final ViewSize primary;
    public final ProjectionMapper secondary;

    public ResourcePair(final ViewSize primary, final ProjectionMapper secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }
}
