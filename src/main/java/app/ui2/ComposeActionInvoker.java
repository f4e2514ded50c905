/*
 * Packs the arguments of one of three composable calls so that a recomposition can replay the call
 * with the Composer it is handed. Each constructor fixes variant and fills the shared slots first,
 * second, number and owner. invoke then switches on variant, casts the slots back and calls
 * DialogUi.DialogFrame, EditSpotScreenKt.showSubmissionDetails or GameScreens.drawActionButton.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ComposeActionInvoker implements Function2 {
    /**
     * Selects the branch of invoke. Only the constructors set it, to 0, 1 or 2.
     */
    public final int variant;
    public final Object first;
    public final Object second;
    /**
     * Holds the changed flags for variants 0 and 1, but for variant 2 it is the first argument
     * passed to drawActionButton.
     */
    public final int number;
    public final boolean owner;

    public ComposeActionInvoker(final boolean z, final Function0 function0, final androidx.compose.runtime.internal.ComposableLambda composableLambdaImpl, final int i) {
        this.variant = 0;
        this.owner = z;
        this.first = function0;
        this.second = composableLambdaImpl;
        this.number = i;
    }

    @Override
    public final Object invoke(final Object obj, final Object obj2) {
        // Casts below must match the constructor that set variant: 0 expects Function0 and ComposableLambda, 1
        // ModMission and Function1, 2 two Strings.
        switch (this.variant) {
            case 0:
                final Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                // Sets the low bit of the stored flags before updateChangedFlags, so number 4
                // passes 5 and number 5 stays 5.
                final int i = RecomposeScopeImplKt.updateChangedFlags(this.number | 1);
                DialogUi.DialogFrame(this.owner, (Function0) this.first, (androidx.compose.runtime.internal.ComposableLambda) this.second, composer, i);
                return Unit.INSTANCE;
            case 1:
                final Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                final int i2 = RecomposeScopeImplKt.updateChangedFlags(this.number | 1);
                EditSpotScreenKt.showSubmissionDetails((ModMission) this.first, this.owner, (Function1) this.second, composer2, i2);
                return Unit.INSTANCE;
            default:
                final Composer composer3 = (Composer) obj;
                ((Integer) obj2).getClass();
                // Variant 2 uses number as a drawActionButton argument, so its flags are always
                // updateChangedFlags(1).
                final int i3 = RecomposeScopeImplKt.updateChangedFlags(1);
                GameScreens.drawActionButton(this.number, (String) this.first, (String) this.second, this.owner, composer3, i3);
                return Unit.INSTANCE;
        }
    }

    public ComposeActionInvoker(final ModMission modMission, final boolean z, final Function1 function1, final int i) {
        this.variant = 1;
        this.first = modMission;
        this.owner = z;
        this.second = function1;
        this.number = i;
    }

    public ComposeActionInvoker(final int i, final int i2, final String str, final String str2, final boolean z) {
        this.variant = 2;
        this.number = i;
        this.first = str;
        this.second = str2;
        this.owner = z;
    }
}
