/*
 * Replays a ProgressLabel call with the stored text, number, modifier, count and enabled flag when
 * Compose restarts it.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ScaleArgsInvoker implements Function2 {
    public final String text;
    public final double value;
    public final Modifier modifier;
    public final int count;
    public final boolean enabled;
    /**
     * changedFlags is the caller's flag word and gets the force bit 1 ORed in before the call.
     * defaultFlags passes through unchanged as ProgressLabel's last argument.
     */
    public final int changedFlags;
    public final int defaultFlags;

    public ScaleArgsInvoker(String str, double d, Modifier modifier, int i, boolean z, int i2, int i3) {
        this.text = str;
        this.value = d;
        this.modifier = modifier;
        this.count = i;
        this.enabled = z;
        this.changedFlags = i2;
        this.defaultFlags = i3;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        boolean z = this.enabled;
        int i = this.defaultFlags;
        GameScreens3.ProgressLabel(this.text, this.value, this.modifier, this.count, z, composer, updateChangedFlags, i);
        return Unit.INSTANCE;
    }
}
