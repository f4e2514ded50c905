/*
 * Restart lambda that re-runs AvatarEditorScreen.AvatarEditor with the captured model and alpha on
 * the given composer, deriving the changed flags from the captured flags.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

// Recomposes AvatarEditor with the stored arguments.
public final class FloatActionLambda implements Function2 {
    public final int flags;
    public final GameViewModel model;
    public final float alpha;

    public FloatActionLambda(GameViewModel model, float alpha, int flags) {
        this.model = model;
        this.alpha = alpha;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // OR-ing in 1 sets the force bit so the restarted call recomposes instead of being
        // skipped.
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        AvatarEditorScreen.AvatarEditor(this.model, this.alpha, composer, changed);
        return Unit.INSTANCE;
    }
}
