/*
 * Restart lambda shared by two composables, with each constructor fixing its branch through index.
 * Index 0 calls GameScreensKt.CameraContent with a Function1 held in $content, and index 1 calls
 * GameContent4.showTextButton with a String held in $content. The field names do not describe the
 * values in either branch, so the constructor that built the instance is what shows each field's
 * role.
 */
package app.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class PanelLambda implements Function2 {
    /**
     * In branch 0 this is an ordinary positional argument; in branch 1 it is combined with 1 and
     * passed through updateChangedFlags. For example, a value of 6 becomes 7 before the call.
     */
    public final int $$changed;
    public final Object $content;
    public final Function0 $component;
    public final boolean $horizontalPadding;
    public final boolean $modifier;
    public final int index;

    public PanelLambda(Function1 function1, Function0 function0, int i, boolean z, boolean z2, int i2) {
        // This constructor always selects the CameraContent branch.
        this.index = 0;
        this.$content = function1;
        this.$component = function0;
        this.$$changed = i;
        this.$horizontalPadding = z;
        this.$modifier = z2;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        switch (this.index) {
            case 0:
                int iC0 = RecomposeScopeImplKt.updateChangedFlags(1);
                GameScreensKt.CameraContent((Function1) this.$content, this.$component, this.$$changed, this.$horizontalPadding, this.$modifier, composer, iC0);
                break;
            default:
                int iC02 = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                // The String cast matches what the index-1 constructor stores in $content.
                GameContent4.showTextButton((String) this.$content, this.$horizontalPadding, this.$modifier, this.$component, composer, iC02);
                break;
        }
        return Unit.INSTANCE;
    }

    public PanelLambda(String str, boolean z, boolean z2, Function0 function0, int i) {
        // This overload always selects the showTextButton branch; the parameter order alone
        // distinguishes it from the other constructor.
        this.index = 1;
        this.$content = str;
        this.$horizontalPadding = z;
        this.$modifier = z2;
        this.$component = function0;
        this.$$changed = i;
    }
}
