/*
 * Adapts five different composable calls to one two-argument function of a Composer and an
 * Integer, choosing the call by mode. Each constructor fills the shared untyped slots subject,
 * extra and action and fixes the mode, except the last constructor, which takes its mode from the
 * caller. invoke casts the slots back to the types the chosen composable expects and returns Unit.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ActionHandler3 implements Function2 {
    public final int mode;
    public final int priority;
    public final boolean enabled;
    /**
     * subject and extra hold different types in different modes: a Modifier, a ComposableLambda,
     * an ImageVector, a String, a ModMediaItem or a Function1. They are read only through the cast
     * in the matching branch.
     */
    public final Object subject;
    public final Object extra;
    public final Function0 action;

    public ActionHandler3(int i, boolean z, Modifier modifier, Function1 function1, Function0 function0, int i2) {
        this.mode = 4;
        this.priority = i;
        this.enabled = z;
        this.subject = modifier;
        this.extra = function1;
        this.action = function0;
    }

    public ActionHandler3(Function0 function0, androidx.compose.runtime.internal.ComposableLambda composableLambda, boolean z, androidx.compose.runtime.internal.ComposableLambda composableLambda2, int i, int i2) {
        this.mode = 0;
        this.action = function0;
        this.subject = composableLambda;
        this.enabled = z;
        this.extra = composableLambda2;
        this.priority = i2;
    }

    public ActionHandler3(ImageVector buttonModifier, String str, boolean z, Function0 function0, int i) {
        this.mode = 1;
        this.subject = buttonModifier;
        this.extra = str;
        this.enabled = z;
        this.action = function0;
        this.priority = i;
    }

    /**
     * Only this constructor takes its mode from the caller. Cases 2 and 3 read subject as a String
     * or a ModMediaItem, so i2 must match what obj holds, or the cast fails with a
     * ClassCastException.
     */
    public ActionHandler3(Object obj, boolean z, Function0 function0, Function1 function1, int i, int i2) {
        this.mode = i2;
        this.subject = obj;
        this.enabled = z;
        this.action = function0;
        this.extra = function1;
        this.priority = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Any mode outside 0 to 3 falls to the default branch, which is the mode set by the
        // Modifier constructor (4).
        switch (this.mode) {
            case 0: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                // Modes 0 and 4 pass fixed values (3073, 385) through updateChangedFlags. Modes 1–3 pass
                // priority with the low bit set.
                int iC0 = RecomposeScopeImplKt.updateChangedFlags(3073);
                androidx.compose.runtime.internal.ComposableLambda composableLambda = (androidx.compose.runtime.internal.ComposableLambda) this.extra;
                int i = this.priority;
                GameScreens3.PlayButton(this.action, (androidx.compose.runtime.internal.ComposableLambda) this.subject, this.enabled, composableLambda, composer, iC0, i);
                return Unit.INSTANCE;
            }
            case 1: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                // For a priority of 6, this passes 7 to updateChangedFlags.
                int iC0 = RecomposeScopeImplKt.updateChangedFlags(this.priority | 1);
                GameScreens2.ToggleItem((ImageVector) this.subject, (String) this.extra, this.enabled, this.action, composer, iC0);
                return Unit.INSTANCE;
            }
            case 2: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                int iC0 = RecomposeScopeImplKt.updateChangedFlags(this.priority | 1);
                EditSpotScreenKt.PhotoPreview((String) this.subject, this.enabled, this.action, (Function1) this.extra, composer, iC0);
                return Unit.INSTANCE;
            }
            case 3: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                int iC0 = RecomposeScopeImplKt.updateChangedFlags(this.priority | 1);
                EditSpotScreenKt.PhotoSubmissionCard((ModMediaItem) this.subject, this.enabled, this.action, (Function1) this.extra, composer, iC0);
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                int iC0 = RecomposeScopeImplKt.updateChangedFlags(385);
                Function1 function1 = (Function1) this.extra;
                Function0 function0 = this.action;
                // Here priority is RatingBar's first argument, not a flags value as it is in modes
                // 1 to 3.
                GameScreens4.RatingBar(this.priority, this.enabled, (Modifier) this.subject, function1, function0, composer, iC0);
                return Unit.INSTANCE;
            }
        }
    }
}
