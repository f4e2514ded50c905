/*
 * Composable restart lambda used for two targets: kind 0 redraws a message dialog and kind 1
 * redraws a titled button, each with arguments captured at construction. Three Object fields hold
 * different types depending on kind, and invoke() casts them back by kind. The changed flags get
 * bit 0 set before being passed on, and the defaults mask is forwarded unchanged.
 */
package app.ui2;

import java.util.List;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.unit.Dp;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ParamLambda implements Function2 {
    public final int kind;
    public final long color;
    /**
     * Holds a Modifier for kind 1 and the dialog's extra text for kind 0. invoke() casts it by
     * kind, so a mismatched kind throws ClassCastException.
     */
    public final Object modifierOrText;
    /**
     * Holds an ImageVector for kind 1 and a MutableState for kind 0.
     */
    public final Object styleOrState;
    /**
     * Holds a Dp for kind 1 and a List of items for kind 0.
     */
    public final Object sizeOrItems;
    public final boolean enabled;
    public final String label;
    public final Function0 onClick;
    public final String title;
    public final int changed;
    /**
     * Default-argument mask forwarded unchanged to the target composable.
     */
    public final int defaults;

    /**
     * Builds kind 1, which redraws the titled button.
     */
    public ParamLambda(String str, Modifier modifier, ImageVector buttonModifier, long j, boolean z, String str2, Dp dimensions, Function0 function0, int i, int i2) {
        this.kind = 1;
        this.title = str;
        this.modifierOrText = modifier;
        this.styleOrState = buttonModifier;
        this.color = j;
        this.enabled = z;
        this.label = str2;
        this.sizeOrItems = dimensions;
        this.onClick = function0;
        this.changed = i;
        this.defaults = i2;
    }

    /**
     * Builds kind 0, which redraws the message dialog.
     */
    public ParamLambda(boolean z, Function0 function0, String str, String str2, long j, MutableState mutableState, String str3, List list, int i, int i2) {
        this.kind = 0;
        this.enabled = z;
        this.onClick = function0;
        this.title = str;
        this.label = str2;
        this.color = j;
        this.styleOrState = mutableState;
        this.modifierOrText = str3;
        this.sizeOrItems = list;
        this.changed = i;
        this.defaults = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                // OR-ing 1 sets bit 0 of the changed flags, so the dialog runs rather than skips.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                List list = (List) this.sizeOrItems;
                int i = this.defaults;
                DialogUi.MessageDialog(this.enabled, this.onClick, this.title, this.label, this.color, (MutableState) this.styleOrState, (String) this.modifierOrText, list, composer, updateChangedFlags, i);
                return Unit.INSTANCE;
            // Any kind other than 0 takes the button path. The two constructors only ever set 0 or
            // 1, so this branch always means kind 1.
            default:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).getClass();
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                Function0 function0 = this.onClick;
                int i2 = this.defaults;
                GameScreens.titledButton(this.title, (Modifier) this.modifierOrText, (ImageVector) this.styleOrState, this.color, this.enabled, this.label, (Dp) this.sizeOrItems, function0, composer2, updateChangedFlags2, i2);
                return Unit.INSTANCE;
        }
    }
}
