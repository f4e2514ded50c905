/*
 * Drag-end handler taking a drag amount and a velocity. Unless offset holds true, it picks the
 * neighbouring index opposite to the drag. If that index lies in 0..size-1 and the drag exceeded a
 * quarter of extent or counts as a fling, it hands everything to GameComposables.announcePage.
 * Otherwise it launches AnimateAlphaJob on the Animatable.
 */
package app.ui2;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.animation.core.Animatable;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class SwipeSnapLambda implements Function2 {
    public final float threshold;
    public final int size;
    public final CoroutineScope scope;
    public final MutableState offset;
    public final MutableState index;
    public final MutableIntState extent;
    public final View view;
    public final Function2 onSettled;
    public final Animatable state;
    public final MutableState flag;

    public SwipeSnapLambda(float f, int i, CoroutineScope locationScope, MutableState mutableState, MutableState mutableState2, MutableIntState mutableIntState, View view, Function2 function2, Animatable animatable, MutableState mutableState3) {
        this.threshold = f;
        this.size = i;
        this.scope = locationScope;
        this.offset = mutableState;
        this.index = mutableState2;
        this.extent = mutableIntState;
        this.view = view;
        this.onSettled = function2;
        this.state = animatable;
        this.flag = mutableState3;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        float fFloatValue = ((Float) obj).floatValue();
        float fFloatValue2 = ((Float) obj2).floatValue();
        MutableState mutableState = this.offset;
        if (!((Boolean) mutableState.getValue()).booleanValue()) {
            int sign = fFloatValue < 0.0f ? -1 : fFloatValue == 0.0f ? 0 : 1;
            int fling = 1;
            // dragging to the left moves to the next page
            int step;
            if (sign < 0) {
                step = 1;
            } else {
                step = -1;
            }
            // A fling needs |velocity| above threshold, with the velocity pointing the same way as
            // the drag. With threshold 500 and drag -80, velocity -900 is a fling and velocity 900
            // is not.
            if (!(Math.abs(fFloatValue2) > this.threshold) || (fFloatValue2 < 0.0f ? 1 : 0) != (sign < 0 ? 1 : 0)) {
                fling = 0;
            }
            CoroutineScope locationScope = this.scope;
            Animatable animatable = this.state;
            // A zero drag has no direction, so it always ends at the AnimateAlphaJob launch below.
            if (sign != 0) {
                MutableState mutableState2 = this.index;
                int iIntValue = ((Number) mutableState2.getValue()).intValue() + step;
                if (iIntValue >= 0) {
                    int size = this.size;
                    if (iIntValue < size) {
                        float abs = Math.abs(fFloatValue);
                        MutableIntState mutableIntState = this.extent;
                        // Worked example: extent 400 gives a cutoff of 100, so a drag of 120
                        // changes the page and a drag of 60 does so only as a fling.
                        if (abs > mutableIntState.getIntValue() / 4.0f || fling != 0) {
                            MutableState mutableState3 = this.flag;
                            GameComposables.announcePage(size, locationScope, mutableState2, mutableState, this.view, this.onSettled, animatable, mutableIntState, mutableState3, step);
                            return Unit.INSTANCE;
                        }
                    }
                }
            }
            // This is reached for a zero drag, a target index outside 0..size-1, or a short drag
            // that is not a fling.
            BuildersKt.launch(locationScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AnimateAlphaJob(animatable, null));
        }
        return Unit.INSTANCE;
    }
}
