package app.ui2;

import java.util.List;

/**
 * One class serves two composables. The Object fields hold different types per kind, so the casts
 * in invoke must match the constructor that set kind.
 */
public final class ParamLambda implements K4.e_2 {
    public final int kind;
    public final long color;
    public final Object modifierOrText;
    public final Object styleOrState;
    public final Object sizeOrItems;
    public final boolean enabled;
    public final String label;
    public final K4.a_2 onClick;
    public final String title;
    public final int changed;
    public final int defaults;

    /**
     * This constructor sets kind 1, the titled button: modifierOrText holds a modifier,
     * styleOrState a button modifier, and sizeOrItems dimensions.
     */
    public ParamLambda(String str, E0.o_2 modifier, R0.f_2 buttonModifier, long j, boolean z, String str2, x1.e_2 dimensions, K4.a_2 function0, int i, int i2) {
        this.kind = 1;
        this.title = str;
        this.modifierOrText = modifier;
        this.styleOrState = buttonModifier;
        this.color = j;
        this.enabled = z;
        this.label = str2;
        this.sizeOrItems = dimensions;
        this.onClick = function0;
        this.changed = i;
        this.defaults = i2;
    }

    /**
     * This constructor sets kind 0, the message dialog: modifierOrText holds a String,
     * styleOrState a state holder, and sizeOrItems a List.
     */
    public ParamLambda(boolean z, K4.a_2 function0, String str, String str2, long j, s0.U_2 mutableState, String str3, List list, int i, int i2) {
        this.kind = 0;
        this.enabled = z;
        this.onClick = function0;
        this.title = str;
        this.label = str2;
        this.color = j;
        this.styleOrState = mutableState;
        this.modifierOrText = str3;
        this.sizeOrItems = list;
        this.changed = i;
        this.defaults = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                s0.o_2 composer = (s0.o_2) obj;
                ((Integer) obj2).getClass();
                // Changed is forwarded with bit 1 set, while defaults passes through unchanged.
                int updateChangedFlags = s0.d_2.c0(this.changed | 1);
                List list = (List) this.sizeOrItems;
                int i = this.defaults;
                DialogUi.MessageDialog(this.enabled, this.onClick, this.title, this.label, this.color, (s0.U_2) this.styleOrState, (String) this.modifierOrText, list, composer, updateChangedFlags, i);
                return x4.n_2.a;
            default:
                s0.o_2 composer2 = (s0.o_2) obj;
                ((Integer) obj2).getClass();
                int updateChangedFlags2 = s0.d_2.c0(this.changed | 1);
                K4.a_2 function0 = this.onClick;
                int i2 = this.defaults;
                GameScreens.titledButton(this.title, (E0.o_2) this.modifierOrText, (R0.f_2) this.styleOrState, this.color, this.enabled, this.label, (x1.e_2) this.sizeOrItems, function0, composer2, updateChangedFlags2, i2);
                return x4.n_2.a;
        }
    }
}
