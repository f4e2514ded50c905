/*
 * Bundles one of six composable calls with its arguments so it can be replayed with a new
 * Composer, and kind selects which call. The three Object fields are untyped storage whose meaning
 * depends on kind, and each invoke branch casts them back to the types its target expects.
 * Branches 0, 1, 2 and 4 and the default pass flags | 1 through updateChangedFlags and forward
 * changed as it is. Branch 3 instead treats flags as a plain argument and reorders its arguments
 * for drawModCard.
 */
package app.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;
import kotlin.Function;
import kotlin.Pair;

public final class ComposableContentLambda implements Function2 {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final int flags;
    public final int changed;

    /**
     * Its field layout matches branches 0, 2 and the default: first is a String, second a
     * Modifier, and third a String, Pair or ImageVector. kind comes from the last argument.
     */
    public ComposableContentLambda(String str, Modifier modifier, Object obj, int i, int i2, int i3) {
        this.kind = i3;
        this.first = str;
        this.second = modifier;
        this.third = obj;
        this.flags = i;
        this.changed = i2;
    }

    /**
     * Its layout matches branches 1 and 4: first is the view model, second a Function0 or
     * Function1 callback, and third an EmissionMode or ItemRef. second and third are assigned in
     * the reverse of their parameter order.
     */
    public ComposableContentLambda(GameViewModel gameViewModel, Object obj, Function function, int i, int i2, int i3) {
        this.kind = i3;
        this.first = gameViewModel;
        this.third = obj;
        this.second = function;
        this.flags = i;
        this.changed = i2;
    }

    /**
     * Fixes kind to 3. flags here is an ordinary int that drawModCard receives as its third
     * argument, not a changed mask, and changed holds the value it receives fifth.
     */
    public ComposableContentLambda(PortalMod spot, String str, int initialFlags, Modifier modifier, int i, int i2) {
        this.kind = 3;
        this.third = spot;
        this.first = str;
        this.flags = initialFlags;
        this.second = modifier;
        this.changed = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // Every branch unboxes the int argument but none of them uses its value.
        switch (this.kind) {
            case 0:
                ((Number) obj2).intValue();
                String str = (String) this.first;
                Modifier modifier = (Modifier) this.second;
                int i = this.changed;
                // changed is forwarded untouched as the callee's last parameter, while flags gets
                // the force bit and goes through updateChangedFlags.
                GameScreens2.access$missionImage(str, modifier, (String) this.third, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1), i);
                return Unit.INSTANCE;
            case 1:
                ((Number) obj2).intValue();
                Composer composer = (Composer) obj;
                int i2 = this.flags | 1;
                Function0 function0 = (Function0) this.second;
                int i3 = this.changed;
                GameScreens2.access$TutorialScreen((GameViewModel) this.first, (EmissionMode) this.third, function0, composer, RecomposeScopeImplKt.updateChangedFlags(i2), i3);
                return Unit.INSTANCE;
            case 2:
                ((Number) obj2).intValue();
                Composer composer2 = (Composer) obj;
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                Pair pair = (Pair) this.third;
                int i4 = this.changed;
                GameScreens2.AvatarImage((String) this.first, (Modifier) this.second, pair, composer2, updateChangedFlags, i4);
                return Unit.INSTANCE;
            case 3:
                ((Number) obj2).intValue();
                Composer composer3 = (Composer) obj;
                // Unlike the other branches, the mask is the constant 1, the force bit alone,
                // since flags here carries drawModCard's own int argument.
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(1);
                PortalMod spot = (PortalMod) this.third;
                String str2 = (String) this.first;
                int i5 = this.flags;
                Modifier modifier2 = (Modifier) this.second;
                int i6 = this.changed;
                GameScreens.drawModCard(spot, str2, i5, modifier2, i6, composer3, updateChangedFlags2);
                return Unit.INSTANCE;
            case 4:
                ((Number) obj2).intValue();
                Composer composer4 = (Composer) obj;
                int updateChangedFlags3 = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                ItemRef itemRef = (ItemRef) this.third;
                int i7 = this.changed;
                GameScreens.renderParcel((GameViewModel) this.first, itemRef, (Function1) this.second, composer4, updateChangedFlags3, i7);
                return Unit.INSTANCE;
            default:
                ((Number) obj2).intValue();
                Composer composer5 = (Composer) obj;
                int updateChangedFlags4 = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                String str3 = (String) this.first;
                Modifier modifier3 = (Modifier) this.second;
                ImageVector visual = (ImageVector) this.third;
                int i8 = this.changed;
                GameScreens.showCaptionedPhoto(str3, modifier3, visual, composer5, updateChangedFlags4, i8);
                return Unit.INSTANCE;
        }
    }
}
