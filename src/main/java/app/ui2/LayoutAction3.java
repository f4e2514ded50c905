/*
 * Recomposes a GameComposables.FadeButton with the arguments captured at construction. Both
 * branches of the switch make the same call, so kind does not change the result. Compose passes a
 * Composer and an Integer; the Integer is unboxed and dropped, and a null there would throw
 * NullPointerException.
 */
package app.ui2;

import app.ui2.button.ButtonStyle;
import app.ui2.button.ButtonTone;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class LayoutAction3 implements Function2 {
    public final Modifier modifier;
    public final ButtonStyle style;
    public final L0.x icon;
    public final int kind;
    public final FadeState owner;
    public final Function0 action;
    public final ButtonTone tone;
    public final boolean enabled;
    /**
     * flags is the changed mask and gets bit 0 set before updateChangedFlags; flags2 passes
     * through unchanged as FadeButton's final argument.
     */
    public final int flags;
    public final int flags2;

    /**
     * Takes ten arguments: the last selects kind, the two before it become flags and flags2, and
     * the rest are passed to FadeButton in the same order.
     */
    public LayoutAction3(FadeState fadeState, boolean z, Modifier modifier, ButtonStyle buttonStyle, ButtonTone buttonTone, L0.x icon, Function0 function0, int i, int i2, int i3) {
        this.kind = i3;
        this.owner = fadeState;
        this.enabled = z;
        this.modifier = modifier;
        this.style = buttonStyle;
        this.tone = buttonTone;
        this.icon = icon;
        this.action = function0;
        this.flags = i;
        this.flags2 = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer;
        int intValue;
        switch (this.kind) {
            case 0:
                composer = (Composer) obj;
                ((Integer) obj2).intValue();
                // With flags 6, the value sent is updateChangedFlags(7), while flags2 is passed as
                // it is.
                intValue = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                FadeState fadeState = this.owner;
                int i = this.flags2;
                GameComposables.FadeButton(fadeState, this.enabled, this.modifier, this.style, this.tone, this.icon, this.action, composer, intValue, i);
                return Unit.INSTANCE;
            default:
                composer = (Composer) obj;
                ((Integer) obj2).intValue();
                intValue = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                FadeState fadeState2 = this.owner;
                int i2 = this.flags2;
                GameComposables.FadeButton(fadeState2, this.enabled, this.modifier, this.style, this.tone, this.icon, this.action, composer, intValue, i2);
                return Unit.INSTANCE;
        }
    }
}
