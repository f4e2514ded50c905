/*
 * Composable lambda that renders EditSpotScreenKt.ReportQueue in the given ColumnScope with
 * content and the onEdit and onDone callbacks, using the caller's Composer. Both kind values make
 * the same call.
 */
package app.ui2;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class WrapperContent2 implements Function2 {
    public final int kind;
    public final ColumnScope style;
    public final ModerationStore content;
    public final Function1 onEdit;
    public final Function1 onDone;
    public final int changed;

    public WrapperContent2(ColumnScope style, ModerationStore content, Function1 onEdit, Function1 onDone, int changed, int kind) {
        this.kind = kind;
        this.style = style;
        this.content = content;
        this.onEdit = onEdit;
        this.onDone = onDone;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The invoke argument is cast to Number and unboxed but not used, so callers must still
        // pass a Number.
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        switch (this.kind) {
            case 0:
                // changed gets bit 0 set before updateChangedFlags, so the mask passed on always
                // has its lowest bit on.
                EditSpotScreenKt.ReportQueue(this.style, this.content, this.onEdit, this.onDone, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            default:
                EditSpotScreenKt.ReportQueue(this.style, this.content, this.onEdit, this.onDone, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
        }
    }
}
