/*
 * Redraws GameScreens2.MapView with the tag, state and amount captured at construction, always
 * using changed flags of 1; the constructor's int argument is not stored.
 */
package app.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;

public final class TaggedAmount implements Function2 {
    public final String tag;
    public final ModSub state;
    public final double amount;

    public TaggedAmount(String str, ModSub modSub, double d, int i) {
        this.tag = str;
        this.state = modSub;
        this.amount = d;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        ((Number) obj2).intValue();
        int iUpdateChangedFlags = ComposeUpdater.updateChangedFlags(1);
        GameScreens2.MapView(this.tag, this.state, this.amount, (Composer) obj, iUpdateChangedFlags);
        return Unit.INSTANCE;
    }
}
