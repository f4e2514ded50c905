/*
 * Function0 that hands a captured ModNickRequest to a callback, choosing the form by variant.
 */
package app.ui2;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class SingleInvoker
implements Function0 {
    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        ModNickRequest request = this.request;
        Function1 callback = this.callback;
        // Variant 0 first plays the Haptics ambient pulse and then passes the request wrapped in a
        // NickName; every other variant passes the bare request, so the callback receives a
        // different type depending on the variant.
        switch (this.variant) {
            case 0: {
                MutableState levelState = Haptics.levelState;
                Haptics.playAmbientPulse();
                callback.invoke(new NickName(request));
                return unit;
            }
            default: {
                callback.invoke(request);
                return unit;
            }
        }
    }

    public final int variant;
    public final Function1 callback;
    public final ModNickRequest request;

    public SingleInvoker(Function1 callback, ModNickRequest request, int variant) {
        this.variant = variant;
        this.callback = callback;
        this.request = request;
    }
}
