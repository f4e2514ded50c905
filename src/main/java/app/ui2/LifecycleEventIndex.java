/*
 * Builds a lookup table from Lifecycle.Event ordinals to small case numbers. ON_START, ON_RESUME,
 * ON_PAUSE and ON_STOP map to 1 through 4, and every other event stays 0.
 */
package app.ui2;

import androidx.lifecycle.Lifecycle;

/* Switch indices for the lifecycle events handled elsewhere. */
public abstract class LifecycleEventIndex {
    public static final int[] $SwitchMap$androidx$lifecycle$Lifecycle$Event;

    static {
        // The table is sized from the runtime enum, so every ordinal in use is a valid index.
        int[] indices = new int[Lifecycle.Event.values().length];
        try {
            // Each entry sits in its own try block, so a constant missing at runtime leaves only
            // that slot at 0.
            indices[Lifecycle.Event.ON_START.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            indices[Lifecycle.Event.ON_RESUME.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            indices[Lifecycle.Event.ON_PAUSE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            indices[Lifecycle.Event.ON_STOP.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$androidx$lifecycle$Lifecycle$Event = indices;
    }
}
