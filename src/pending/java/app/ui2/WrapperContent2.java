package app.ui2;

import K4.Function1;
import K4.Function2;
import x4.Unit;

/**
 * Recomposition lambda for ReportQueue. Both kinds make the identical call, so kind does not
 * change the output. The low bit of changed is always set before it is passed on.
 */
public final class WrapperContent2 implements Function2 {
    public final int kind;
    public final c0.w_2 style;
    public final ModerationStore content;
    public final Function1 onEdit;
    public final Function1 onDone;
    public final int changed;

    public WrapperContent2(c0.w_2 style, ModerationStore content, Function1 onEdit, Function1 onDone, int changed, int kind) {
        this.kind = kind;
        this.style = style;
        this.content = content;
        this.onEdit = onEdit;
        this.onDone = onDone;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        s0.o_2 composer = (s0.o_2) obj;
        ((Number) obj2).intValue();
        switch (this.kind) {
            case 0:
                EditSpotScreenKt.ReportQueue(this.style, this.content, this.onEdit, this.onDone, composer, s0.d_2.c0(this.changed | 1));
                return Unit.INSTANCE;
            default:
                EditSpotScreenKt.ReportQueue(this.style, this.content, this.onEdit, this.onDone, composer, s0.d_2.c0(this.changed | 1));
                return Unit.INSTANCE;
        }
    }
}
