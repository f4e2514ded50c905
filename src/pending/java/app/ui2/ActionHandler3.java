package app.ui2;

public final class ActionHandler3 implements K4.e_2 {
    public final int mode;
    public final int priority;
    public final boolean enabled;
    public final Object subject;
    public final Object extra;
    public final K4.a_2 action;

    /**
     * mode is fixed at 4, which routes invoke to the default RatingBar branch.
     */
    public ActionHandler3(int i, boolean z, E0.o_2 modifier, K4.c_2 function1, K4.a_2 function0, int i2) {
        this.mode = 4;
        this.priority = i;
        this.enabled = z;
        this.subject = modifier;
        this.extra = function1;
        this.action = function0;
    }

    /**
     * mode is 0. priority comes from the last argument and becomes PlayButton's final argument.
     */
    public ActionHandler3(K4.a_2 function0, A0.c_2 composableLambda, boolean z, A0.c_2 composableLambda2, int i, int i2) {
        this.mode = 0;
        this.action = function0;
        this.subject = composableLambda;
        this.enabled = z;
        this.extra = composableLambda2;
        this.priority = i2;
    }

    public ActionHandler3(R0.f_2 buttonModifier, String str, boolean z, K4.a_2 function0, int i) {
        this.mode = 1;
        this.subject = buttonModifier;
        this.extra = str;
        this.enabled = z;
        this.action = function0;
        this.priority = i;
    }

    /**
     * mode comes from the last argument. Values 2 and 3 pick the photo composables, and anything
     * outside 0–3 falls to RatingBar.
     */
    public ActionHandler3(Object obj, boolean z, K4.a_2 function0, K4.c_2 function1, int i, int i2) {
        this.mode = i2;
        this.subject = obj;
        this.enabled = z;
        this.action = function0;
        this.extra = function1;
        this.priority = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.mode) {
            case 0: {
                s0.o_2 composer = (s0.o_2) obj;
                ((Integer) obj2).getClass();
                // Modes 0 and 4 pass fixed values (3073, 385) through s0.d_2.c0. Modes 1–3 pass
                // priority with the low bit set.
                int iC0 = s0.d_2.c0(3073);
                A0.c_2 composableLambda = (A0.c_2) this.extra;
                int i = this.priority;
                GameScreens3.PlayButton(this.action, (A0.c_2) this.subject, this.enabled, composableLambda, composer, iC0, i);
                return x4.n_2.a;
            }
            case 1: {
                s0.o_2 composer = (s0.o_2) obj;
                ((Integer) obj2).getClass();
                int iC0 = s0.d_2.c0(this.priority | 1);
                GameScreens2.ToggleItem((R0.f_2) this.subject, (String) this.extra, this.enabled, this.action, composer, iC0);
                return x4.n_2.a;
            }
            case 2: {
                s0.o_2 composer = (s0.o_2) obj;
                ((Integer) obj2).intValue();
                int iC0 = s0.d_2.c0(this.priority | 1);
                EditSpotScreenKt.PhotoPreview((String) this.subject, this.enabled, this.action, (K4.c_2) this.extra, composer, iC0);
                return x4.n_2.a;
            }
            case 3: {
                s0.o_2 composer = (s0.o_2) obj;
                ((Integer) obj2).intValue();
                int iC0 = s0.d_2.c0(this.priority | 1);
                EditSpotScreenKt.PhotoSubmissionCard((ModMediaItem) this.subject, this.enabled, this.action, (K4.c_2) this.extra, composer, iC0);
                return x4.n_2.a;
            }
            default: {
                s0.o_2 composer = (s0.o_2) obj;
                ((Integer) obj2).getClass();
                int iC0 = s0.d_2.c0(385);
                K4.c_2 function1 = (K4.c_2) this.extra;
                K4.a_2 function0 = this.action;
                // In this branch, priority is the first RatingBar argument rather than a flag
                // value.
                GameScreens4.RatingBar(this.priority, this.enabled, (E0.o_2) this.subject, function1, function0, composer, iC0);
                return x4.n_2.a;
            }
        }
    }
}
