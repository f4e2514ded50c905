package app.ui2;

import java.util.List;

public final class TripleLambda implements K4.e_2 {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final x4.c_2 left;
    public final x4.c_2 right;
    public final int flags;

    public TripleLambda(Object first, Object second, Object third, x4.c_2 left, x4.c_2 right, int flags, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.left = left;
        this.right = right;
        this.flags = flags;
    }

    /**
     * kind 0 needs a List, a String and three K4.c_2 values. Any other kind needs GameViewModel,
     * GameScreensKt, PickRequest and two K4.a_2 values. A mismatch throws ClassCastException.
     */
    @Override
    public final Object invoke(Object p0, Object p1) {
        switch (this.kind) {
            case 0:
                ((Integer) p1).intValue();
                GameScreens.drawItemList((List) this.first, (String) this.second, (K4.c_2) this.third, (K4.c_2) this.left, (K4.c_2) this.right, (s0.o_2) p0, s0.d_2.c0(this.flags | 1));
                return x4.n_2.a;
            default:
                ((Integer) p1).intValue();
                GameScreens.ParcelActionDialog((GameViewModel) this.first, (GameScreensKt) this.second, (PickRequest) this.third, (K4.a_2) this.left, (K4.a_2) this.right, (s0.o_2) p0, s0.d_2.c0(this.flags | 1));
                return x4.n_2.a;
        }
    }
}
