package app.ui2;

/**
 * Two-argument function whose variant, fixed by the constructor used, selects the screen call;
 * first and second hold different types per variant.
 */
public final class ComposeActionInvoker implements K4.e_2 {
    public final int variant;
    public final Object first;
    public final Object second;
    public final int number;
    public final boolean owner;

    public ComposeActionInvoker(final boolean z, final K4.a_2 function0, final A0.c_2 composableLambdaImpl, final int i) {
        this.variant = 0;
        this.owner = z;
        this.first = function0;
        this.second = composableLambdaImpl;
        this.number = i;
    }

    @Override
    public final Object invoke(final Object obj, final Object obj2) {
        // Casts below must match the constructor that set variant: 0 expects K4.a_2 and A0.c_2, 1
        // ModMission and K4.c_2, 2 two Strings.
        switch (this.variant) {
            case 0:
                final s0.o_2 composer = (s0.o_2) obj;
                ((Integer) obj2).getClass();
                // number is passed with bit 0 set, e.g. 4 becomes 5.
                final int i = s0.d_2.c0(this.number | 1);
                DialogUi.DialogFrame(this.owner, (K4.a_2) this.first, (A0.c_2) this.second, composer, i);
                return x4.n_2.a;
            case 1:
                final s0.o_2 composer2 = (s0.o_2) obj;
                ((Integer) obj2).intValue();
                final int i2 = s0.d_2.c0(this.number | 1);
                EditSpotScreenKt.showSubmissionDetails((ModMission) this.first, this.owner, (K4.c_2) this.second, composer2, i2);
                return x4.n_2.a;
            default:
                final s0.o_2 composer3 = (s0.o_2) obj;
                ((Integer) obj2).getClass();
                // Here number goes to drawActionButton directly, and the value passed through c0
                // is always 1.
                final int i3 = s0.d_2.c0(1);
                GameScreens.drawActionButton(this.number, (String) this.first, (String) this.second, this.owner, composer3, i3);
                return x4.n_2.a;
        }
    }

    public ComposeActionInvoker(final ModMission modMission, final boolean z, final K4.c_2 function1, final int i) {
        this.variant = 1;
        this.first = modMission;
        this.owner = z;
        this.second = function1;
        this.number = i;
    }

    public ComposeActionInvoker(final int i, final int i2, final String str, final String str2, final boolean z) {
        this.variant = 2;
        this.number = i;
        this.first = str;
        this.second = str2;
        this.owner = z;
    }
}
