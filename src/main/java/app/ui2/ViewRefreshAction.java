/*
 * Zero-argument callback that asks GameScreens2.refreshView to redraw. It passes the captured
 * mode, coroutine scope and int state, false as the fourth argument, the three Animatables, the
 * view, and a step one below the captured step.
 */
package app.ui2;

import android.view.View;
import androidx.compose.animation.core.Animatable;
import androidx.compose.runtime.MutableIntState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;

public final class ViewRefreshAction implements Function0 {
    public final int step;
    public final Animatable colorA;
    public final Animatable colorB;
    public final Animatable colorC;
    public final CoroutineScope scope;
    public final View view;
    public final int mode;
    public final MutableIntState state;

    public ViewRefreshAction(int step, int mode, Animatable colorA, Animatable colorB, Animatable colorC, CoroutineScope scope, View view, MutableIntState state) {
        this.step = step;
        this.mode = mode;
        this.scope = scope;
        this.state = state;
        this.colorA = colorA;
        this.colorB = colorB;
        this.colorC = colorC;
        this.view = view;
    }

    @Override
    public final Object invoke() {
        // The step handed on is one less than the captured step: step 3 sends 2, and step 0 sends
        // -1.
        int previousStep = this.step - 1;
        CoroutineScope scope = this.scope;
        Animatable colorC = this.colorC;
        View view = this.view;
        GameScreens2.refreshView(this.mode, scope, this.state, false,
                this.colorA, this.colorB, colorC, view, previousStep);
        return Unit.INSTANCE;
    }
}
