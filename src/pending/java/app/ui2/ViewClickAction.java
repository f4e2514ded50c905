package app.ui2;

import android.view.View;

public final class ViewClickAction implements K4.a_2 {
    public final int variant;
    public final s0.Z_2 counter;
    public final int row;
    public final Y4.d_2 scope;
    public final W.c_2 firstAnimation;
    public final W.c_2 secondAnimation;
    public final W.c_2 thirdAnimation;
    public final View view;

    public ViewClickAction(int row, int variant, W.c_2 firstAnimation, W.c_2 secondAnimation, W.c_2 thirdAnimation, Y4.d_2 scope, View view, s0.Z_2 counter) {
        this.variant = variant;
        this.counter = counter;
        this.row = row;
        this.scope = scope;
        this.firstAnimation = firstAnimation;
        this.secondAnimation = secondAnimation;
        this.thirdAnimation = thirdAnimation;
        this.view = view;
    }

    @Override
    public final Object invoke() {
        // Both variants do the same thing.
        switch (this.variant) {
            case 0:
                s0.Z_2 counter = this.counter;
                // The last argument is one less than counter.h() at click time, not at
                // construction. If h() returns 0, the argument is -1.
                GameScreens2.animateRow(this.row, this.scope, counter, false, this.firstAnimation, this.secondAnimation, this.thirdAnimation, this.view, counter.h() - 1);
                return x4.n_2.a;
            default:
                s0.Z_2 counter2 = this.counter;
                GameScreens2.animateRow(this.row, this.scope, counter2, false, this.firstAnimation, this.secondAnimation, this.thirdAnimation, this.view, counter2.h() - 1);
                return x4.n_2.a;
        }
    }
}
