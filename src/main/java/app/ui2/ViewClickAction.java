/*
 * Click action that steps a row's animation back by one. It reads the shared counter and calls
 * GameScreens2.animateRow with the row, scope, three animatables, view and a target one below the
 * counter. Both variant branches make the same call.
 */
package app.ui2;

import android.view.View;
import androidx.compose.animation.core.Animatable;
import androidx.compose.runtime.MutableIntState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;

public final class ViewClickAction implements Function0 {
    public final int variant;
    public final MutableIntState counter;
    public final int row;
    public final CoroutineScope scope;
    public final Animatable firstAnimation;
    public final Animatable secondAnimation;
    public final Animatable thirdAnimation;
    public final View view;

    public ViewClickAction(int row, int variant, Animatable firstAnimation, Animatable secondAnimation, Animatable thirdAnimation, CoroutineScope scope, View view, MutableIntState counter) {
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
        switch (this.variant) {
            case 0:
                MutableIntState counter = this.counter;
                // The counter is read when the click happens, not when the action is built, so a
                // counter of 4 passes 3; a counter of 0 passes -1, since no lower bound is applied
                // here.
                GameScreens2.animateRow(this.row, this.scope, counter, false, this.firstAnimation, this.secondAnimation, this.thirdAnimation, this.view, counter.getIntValue() - 1);
                return Unit.INSTANCE;
            default:
                MutableIntState counter2 = this.counter;
                GameScreens2.animateRow(this.row, this.scope, counter2, false, this.firstAnimation, this.secondAnimation, this.thirdAnimation, this.view, counter2.getIntValue() - 1);
                return Unit.INSTANCE;
        }
    }
}
