/*
 * Wraps a call to GameScreens3.PhotoThumbnail as a function of a Composer and an Integer. It
 * passes the stored text, size, enabled flag, modifier and label in constructor order.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ParamInvokeTask implements Function2 {
    public final String text;
    public final int size;
    public final boolean enabled;
    public final Modifier style;
    public final String label;
    public final int flags;
    public final int extra;

    public ParamInvokeTask(String str, int i, boolean z, Modifier modifier, String str2, int i2, int i3) {
        this.text = str;
        this.size = i;
        this.enabled = z;
        this.style = modifier;
        this.label = str2;
        this.flags = i2;
        this.extra = i3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // For example, flags of 8 means updateChangedFlags receives 9.
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // The low bit is always set on flags before updateChangedFlags; extra is passed unchanged.
        GameScreens3.PhotoThumbnail(this.text, this.size, this.enabled, this.style, this.label, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1), this.extra);
        return Unit.INSTANCE;
    }
}
