package app.ui2;

import java.util.List;

/**
 * One two-argument lambda class shared by five call sites. The mode picks the screen function, and
 * it decides how the four Object fields are cast.
 */
public final class DispatchFunction2 implements K4.e_2 {
    public final int mode;
    public final Object snippet;
    public final Object subject;
    public final Object peakRaw;
    public final Object backService;

    /**
     * Fixes mode at 2. The flags argument is ignored here and in the other constructors.
     */
    public DispatchFunction2(K4.a_2 action, E0.o_2 modifier, ListChangeListener listener, K4.a_2 secondAction, int flags) {
        this.mode = 2;
        this.peakRaw = action;
        this.subject = modifier;
        this.snippet = listener;
        this.backService = secondAction;
    }

    /**
     * Fields are filled in a different order in each constructor, so the casts in invoke must
     * match the constructor used for that mode.
     */
    public DispatchFunction2(Object first, Object second, Object third, K4.c_2 callback, int flags, int mode) {
        this.mode = mode;
        this.subject = first;
        this.backService = second;
        this.peakRaw = third;
        this.snippet = callback;
    }

    public DispatchFunction2(Object first, Object second, x4.c_2 content, x4.c_2 secondContent, int flags, int mode) {
        this.mode = mode;
        this.subject = first;
        this.snippet = second;
        this.backService = content;
        this.peakRaw = secondContent;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.mode) {
            case 0:
                s0.o_2 composer = (s0.o_2) obj;
                ((Number) obj2).intValue();
                // The changed value is a fixed constant; the incoming int argument is read and
                // discarded.
                int changed = s0.d_2.c0(1);
                GameScreensKt.ProfileSection((FeedItem) this.subject, (K4.c_2) this.snippet, (K4.c_2) this.backService, (K4.a_2) this.peakRaw, composer, changed);
                return x4.n_2.a;
            case 1:
                s0.o_2 composer2 = (s0.o_2) obj;
                ((Number) obj2).intValue();
                int changed2 = s0.d_2.c0(3073);
                DialogUi.SegmentSelector((String) this.subject, (List) this.backService, this.peakRaw, (K4.c_2) this.snippet, composer2, changed2);
                return x4.n_2.a;
            case 2:
                s0.o_2 composer3 = (s0.o_2) obj;
                ((Number) obj2).intValue();
                int changed3 = s0.d_2.c0(3073);
                NameScreens.showSuggestionHeader((K4.a_2) this.peakRaw, (E0.o_2) this.subject, (ListChangeListener) this.snippet, (K4.a_2) this.backService, composer3, changed3);
                return x4.n_2.a;
            case 3:
                s0.o_2 composer4 = (s0.o_2) obj;
                ((Number) obj2).intValue();
                int changed4 = s0.d_2.c0(3511);
                NameScreens.showPathContent((s0.U_2) this.subject, (String) this.snippet, (A0.c_2) this.backService, (A0.c_2) this.peakRaw, composer4, changed4);
                return x4.n_2.a;
            // Any mode other than 0 to 3 renders the backpack.
            default:
                s0.o_2 composer5 = (s0.o_2) obj;
                ((Number) obj2).intValue();
                int changed5 = s0.d_2.c0(3457);
                GameScreens.renderBackpack((GameViewModel) this.subject, (d0.x) this.backService, (s0.U_2) this.peakRaw, (K4.c_2) this.snippet, composer5, changed5);
                return x4.n_2.a;
        }
    }
}
