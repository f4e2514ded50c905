/*
 * Function1 with two modes fixed by the constructor. Mode 0 takes a drag delta and, unless stateA
 * holds true, launches a ScaleAnimation on the Animatable in scope. It tells the animation whether
 * the drag pushes past either end of count positions, with the current index in stateB. Mode 1
 * takes a Uri and, if it is non-null, launches LoadPhotoSuspend with the three states and count.
 */
package app.ui2;

import android.net.Uri;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import androidx.compose.animation.core.Animatable;
import androidx.compose.runtime.MutableState;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class PagerDragOrUriHandler implements Function1 {
    public final int mode;
    public final int count;
    public final CoroutineScope scope;
    public final MutableState stateA;
    public final MutableState stateB;
    public final Object target;

    public PagerDragOrUriHandler(int i, CoroutineScope locationScope, MutableState mutableState, MutableState mutableState2, Animatable animatable) {
        this.mode = 0;
        this.count = i;
        this.scope = locationScope;
        this.stateA = mutableState;
        this.stateB = mutableState2;
        this.target = animatable;
    }

    public PagerDragOrUriHandler(CoroutineScope locationScope, MutableState mutableState, int i, MutableState mutableState2, MutableState mutableState3) {
        this.mode = 1;
        this.scope = locationScope;
        this.stateA = mutableState;
        this.count = i;
        this.stateB = mutableState2;
        this.target = mutableState3;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.mode) {
            case 0:
                float floatValue = ((Float) obj).floatValue();
                // When stateA is true the delta is ignored and no animation starts.
                if (!((Boolean) this.stateA.getValue()).booleanValue()) {
                    MutableState mutableState = this.stateB;
                    // Worked example with count 5: delta 3 at index 0, or delta -3 at index 4,
                    // gives true, while delta 3 at index 2 gives false. A zero delta never sets
                    // it.
                    boolean z = (floatValue > 0.0f && ((Number) mutableState.getValue()).intValue() == 0) || (floatValue < 0.0f && ((Number) mutableState.getValue()).intValue() >= this.count - 1);
                    ScaleAnimation scaleAnimation = new ScaleAnimation((Animatable) this.target, z, floatValue, null);
                    BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, scaleAnimation);
                }
                return Unit.INSTANCE;
            default:
                Uri uri = (Uri) obj;
                // A null Uri returns without launching anything.
                if (uri != null) {
                    MutableState mutableState2 = this.stateB;
                    MutableState mutableState3 = this.stateA;
                    int i = this.count;
                    // Argument order differs from the fields: stateA goes first and stateB follows
                    // count.
                    LoadPhotoSuspend loadPhotoSuspend = new LoadPhotoSuspend(mutableState3, uri, i, mutableState2, (MutableState) this.target, null);
                    BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, loadPhotoSuspend);
                }
                return Unit.INSTANCE;
        }
    }
}
