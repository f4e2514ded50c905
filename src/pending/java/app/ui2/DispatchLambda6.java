package app.ui2;

import java.util.ArrayList;
import java.util.Map;

/**
 * One class backs five composable calls, selected by kind. Kind 4 and any other value go to
 * OptionRow.
 */
public final class DispatchLambda6 implements K4.e_2 {
    public final int kind;
    public final Object first;
    public final Object second;
    public final boolean flag;

    /**
     * Both constructors set the same fields and differ only in parameter order.
     */
    public DispatchLambda6(Object first, Object second, boolean flag, int mask, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.flag = flag;
    }

    public DispatchLambda6(Object first, boolean flag, Object second, int mask, int kind) {
        this.kind = kind;
        this.first = first;
        this.flag = flag;
        this.second = second;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        s0.o_2 composer = (s0.o_2) obj;
        ((Number) obj2).intValue();
        switch (i) {
            case 0:
                // first and second are cast according to kind. If the stored objects don't match
                // their kind, a ClassCastException is thrown.
                int i2 = s0.d_2.c0(1);
                boolean z = this.flag;
                E0.o_2 modifier = (E0.o_2) this.second;
                GameScreens3.LocationPanel((LocationScope) this.first, z, modifier, composer, i2);
                return x4.n_2.a;
            case 1:
                int i3 = s0.d_2.c0(385);
                GameComposables.ItemsPanel((GameViewModel) this.first, (ArrayList) this.second, this.flag, composer, i3);
                return x4.n_2.a;
            case 2:
                int i4 = s0.d_2.c0(1);
                GameScreens2.NoticeCard((GameViewModel) this.first, (Notice) this.second, this.flag, composer, i4);
                return x4.n_2.a;
            case 3:
                int i5 = s0.d_2.c0(385);
                ProfileScreens.MedalCard((MedalInfo) this.first, (Map) this.second, this.flag, composer, i5);
                return x4.n_2.a;
            default:
                int i6 = s0.d_2.c0(385);
                GameScreens4.OptionRow((String) this.first, this.flag, (K4.a_2) this.second, composer, i6);
                return x4.n_2.a;
        }
    }
}
