/*
 * Action bound to a View that plays Haptics.playGlyphNode on it when invoked. Both branches of the
 * switch make the same call, so kind has no effect on what happens.
 */
package app.ui2;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.MutableState;

public final class ViewActionRunnable implements Function0 {
    public final int kind;
    public final View view;

    public ViewActionRunnable(View view, int i) {
        this.kind = i;
        this.view = view;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        View view = this.view;
        switch (this.kind) {
            case 0:
                MutableState levelState = Haptics.levelState;
                Haptics.playGlyphNode(view);
                return unit;
            default:
                MutableState levelState2 = Haptics.levelState;
                Haptics.playGlyphNode(view);
                return unit;
        }
    }
}
