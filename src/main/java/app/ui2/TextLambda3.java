/*
 * Composable callback that reruns GameScreens.putOnSection with the captured view model, label,
 * enabled and visible flags, Modifier, select callback and long-click callback.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class TextLambda3 implements Function2 {

    public final GameViewModel theme;
    public final String label;
    public final boolean enabled;
    public final boolean visible;
    public final Modifier paint;
    /**
     * onSelect and onLongClick are forwarded in that order, right after paint.
     */
    public final Function1 onSelect;
    public final Function0 onLongClick;

    public TextLambda3(GameViewModel gameViewModel, String str, boolean z, boolean z2, Modifier modifierVar, Function1 function1, Function0 function0, int i) {
        this.theme = gameViewModel;
        this.label = str;
        this.enabled = z;
        this.visible = z2;
        this.paint = modifierVar;
        this.onSelect = function1;
        this.onLongClick = function0;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Changed flags come from the fixed constant 196609 run through updateChangedFlags, not
        // from the Integer argument.
        int i = RecomposeScopeImplKt.updateChangedFlags(196609);
        GameScreens.putOnSection(this.theme, this.label, this.enabled, this.visible, this.paint, this.onSelect, this.onLongClick, composer, i);
        return Unit.INSTANCE;
    }
}
