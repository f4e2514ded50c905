package app.ui2;

import s0.MutableFloatState;
import s0.MutableIntState;
import s0.MutableLongState;

public final class FadeState {
    /**
     * -1 means not started; computeAlpha and hasStarted test only for a negative value.
     */
    public final MutableLongState startedAt = s0.d_2.N(-1L);
    public final s0.c0_2 visible = s0.d_2.O(Boolean.FALSE, s0.O_2.R);
    public final MutableFloatState alpha = s0.d_2.L(0.0f);
    public final s0.c0_2 expanded = s0.d_2.O(Boolean.FALSE, s0.O_2.R);
    public final MutableIntState index = s0.d_2.M(0);

    /**
     * Returns 1 before any start, the current alpha while visible, and 0 when expanded or hidden.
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

    public final float fadeFactor() {
        boolean shown = isVisible();
        float factor = 1.0f;
        if (shown) {
            float current = this.alpha.getFloatValue();
            // Factor is 1 minus alpha squared, so alpha 0.5 gives 0.75. When hidden the factor
            // stays 1.
            factor = 1.0f - this.alpha.getFloatValue() * current;
        }
        return factor;
    }
}
