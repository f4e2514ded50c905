package app.ui2;

import K4.Function0;
import K4.Function1;
import K4.Function2;
import s0.Composer;
import x4.Function;
import x4.Unit;

public final class DispatchAction4 implements Function2 {
    public final int kind;
    public final Object first;
    public final boolean flag;
    public final Object second;
    public final Object third;
    public final Function callback;
    public final int changed;
    public final int defaults;

    public DispatchAction4(Object first, boolean flag, Object second, Object third, Function callback, int changed, int defaults, int kind) {
        this.kind = kind;
        this.first = first;
        this.flag = flag;
        this.second = second;
        this.third = third;
        this.callback = callback;
        this.changed = changed;
        this.defaults = defaults;
    }

    public DispatchAction4(GameViewModel viewModel, String text, boolean flag, String secondText, Function0 action, int changed, int defaults) {
        this.kind = 0;
        this.first = viewModel;
        this.second = text;
        this.flag = flag;
        this.third = secondText;
        this.callback = action;
        this.changed = changed;
        this.defaults = defaults;
    }

    public DispatchAction4(boolean flag, Function0 action, Function1 update, Function0 secondAction, A0.c_2 content, int changed, int defaults) {
        this.kind = 1;
        this.flag = flag;
        this.callback = action;
        this.first = update;
        this.second = secondAction;
        this.third = content;
        this.changed = changed;
        this.defaults = defaults;
    }

    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        switch (i) {
            case 0:
                int c0 = s0.d_2.c0(this.changed | 1);
                GameScreensKt.CallSignContent((GameViewModel) this.first, (String) this.second, this.flag, (String) this.third, (Function0) this.callback, composer, c0, this.defaults);
                return Unit.INSTANCE;
            case 1:
                int c02 = s0.d_2.c0(this.changed | 1);
                DialogUi.SheetContainer(this.flag, (Function0) this.callback, (Function1) this.first, (Function0) this.second, (A0.c_2) this.third, composer, c02, this.defaults);
                return Unit.INSTANCE;
            case 2:
                int c03 = s0.d_2.c0(this.changed | 1);
                GameComposables.renderAnimated(this.first, this.flag, (E0.o_2) this.second, (E0.c_2) this.third, (A0.c_2) this.callback, composer, c03, this.defaults);
                return Unit.INSTANCE;
            default:
                int c04 = s0.d_2.c0(this.changed | 1);
                GameComposables.LabeledToggleRow((R0.f_2) this.first, this.flag, (String) this.second, (String) this.third, (Function0) this.callback, composer, c04, this.defaults);
                return Unit.INSTANCE;
        }
    }
}
