package app.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class StateSetter3 implements Function0 {
    public final int $r8$classId;
    public final String $this_apply;
    public final s0.U_2 $valueState;

    public StateSetter3(String str, s0.U_2 valueState, int classId) {
        this.$r8$classId = classId;
        this.$this_apply = str;
        this.$valueState = valueState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        int classId = this.$r8$classId;
        String str = this.$this_apply;
        s0.U_2 valueState = this.$valueState;
        // classId selects the action. Case 0 stores the value before calling markChanged, while
        // the default case calls markChanged first and then stores str.
        switch (classId) {
            case 0: {
                valueState.setValue(S4.i_2.u0(16, str));
                s0.c0_2 soundState = Soundscape.state;
                Soundscape.markChanged();
                return unit;
            }
            case 1:
                // A null str leaves the state unchanged.
                if (str != null) {
                    valueState.setValue(Boolean.TRUE);
                }
                return unit;
            default: {
                s0.c0_2 soundState = Soundscape.state;
                Soundscape.markChanged();
                valueState.setValue(str);
                return unit;
            }
        }
    }
}
