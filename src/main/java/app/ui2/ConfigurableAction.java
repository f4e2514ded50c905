/*
 * Holds every argument for one DialogUi.TextFieldRow call and replays that call each time it is
 * invoked with a Composer and an Integer. The stored values never change, so each invocation
 * renders the row from the same inputs. The Integer argument is only cast and does not affect what
 * is passed on.
 */
package app.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

public final class ConfigurableAction implements Function2 {
    public final String name;
    public final Function1 onResult;
    public final String tag;
    public final long timeoutMs;
    public final Modifier options;
    public final int elevation;
    public final boolean enabled;
    public final boolean active;
    public final boolean checked;
    public final boolean selected;
    public final int mode;
    public final ContactMethod state;
    public final Function0 onCancel;
    public final int priority;
    public final int retryCount;
    public final int retryDelay;

    public ConfigurableAction(String str, Function1 function1, String str2, long j, Modifier modifier, int i, boolean z, boolean z2, boolean z3, boolean z4, int i2, ContactMethod contactMethod, Function0 function0, int i3, int i4, int i5) {
        this.name = str;
        this.onResult = function1;
        this.tag = str2;
        this.timeoutMs = j;
        this.options = modifier;
        this.elevation = i;
        this.enabled = z;
        this.active = z2;
        this.checked = z3;
        this.selected = z4;
        this.mode = i2;
        this.state = contactMethod;
        this.onCancel = function0;
        this.priority = i3;
        this.retryCount = i4;
        this.retryDelay = i5;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be a Composer and the second an Integer; any other type throws
        // ClassCastException.
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // priority has bit 0 forced on before updateChangedFlags, retryCount goes through
        // updateChangedFlags as it is, and retryDelay is passed raw as the last argument. The
        // argument order must match TextFieldRow's parameter order exactly.
        DialogUi.TextFieldRow(this.name, this.onResult, this.tag, this.timeoutMs, this.options, this.elevation, this.enabled, this.active, this.checked, this.selected, this.mode, this.state, this.onCancel, composer, RecomposeScopeImplKt.updateChangedFlags(this.priority | 1), RecomposeScopeImplKt.updateChangedFlags(this.retryCount), this.retryDelay);
        return Unit.INSTANCE;
    }
}
