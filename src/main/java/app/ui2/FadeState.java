/*
 * Compose snapshot state for a fade. startedAt stays -1 until something sets a start time, and
 * composables that read visible, alpha, expanded and index recompose when they change.
 * computeAlpha and fadeFactor derive drawing values from these fields.
 */
package app.ui2;

import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableLongState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.PrimitiveSnapshotStateKt;
import androidx.compose.runtime.SnapshotIntStateKt;
import androidx.compose.runtime.SnapshotLongStateKt;
import androidx.compose.runtime.SnapshotStateKt;

public final class FadeState {
    public final MutableLongState startedAt = SnapshotLongStateKt.mutableLongStateOf(-1L);
    public final MutableState visible = SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy());
    public final MutableFloatState alpha = PrimitiveSnapshotStateKt.mutableFloatStateOf(0.0f);
    public final MutableState expanded = SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy());
    public final MutableIntState index = SnapshotIntStateKt.mutableIntStateOf(0);

    /**
     * Returns 1 when not expanded and not started, the current alpha when not expanded, started
     * and visible, and 0 in every other case, including whenever isExpanded is true.
     */
    public final float computeAlpha(boolean isExpanded) {
        if (!isExpanded) {
            if (this.startedAt.getLongValue() < 0L) {
                return 1.0f;
            }
            if (isVisible()) {
                return this.alpha.getFloatValue();
            }
        }
        return 0.0f;
    }

    public final boolean isVisible() {
        return ((Boolean) this.visible.getValue()).booleanValue();
    }

    public final boolean hasStarted() {
        return this.startedAt.getLongValue() >= 0L;
    }

    /**
     * Squares alpha when visible, so alpha 0.5 gives 1 - 0.25 = 0.75; when not visible the factor
     * is 1.
     */
    public final float fadeFactor() {
        boolean shown = isVisible();
        float factor = 1.0f;
        if (shown) {
            float current = this.alpha.getFloatValue();
            factor = 1.0f - this.alpha.getFloatValue() * current;
        }
        return factor;
    }
}
