/*
 * Two-level composable content chosen by $r8$classId. Any id other than 0 wraps an id-0 copy of
 * itself in Theme.fontScaleCap with PlaybackSpeed.LIST. Id 0 calls GameScreens.renderLinksOrFields
 * with the view model, portal, long value, both lists and the current string in $actionSlot.
 */
package app.ui2;

import androidx.compose.runtime.MutableState;
import java.util.ArrayList;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public final class ListSectionInvoker implements Function2 {
    public final int $r8$classId;
    public final GameViewModel $vm;
    public final Portal $core;
    public final long $lang;
    public final ArrayList $snapshot;
    public final ArrayList $links;
    /**
     * Read as a String only inside the id-0 content, so a change to it invalidates that inner
     * content, where the read happens.
     */
    public final MutableState $actionSlot;

    public ListSectionInvoker(GameViewModel gameViewModel, Portal portal, long j, ArrayList list, ArrayList list2, MutableState mutableState, int i) {
        this.$r8$classId = i;
        this.$vm = gameViewModel;
        this.$core = portal;
        this.$lang = j;
        this.$snapshot = list;
        this.$links = list2;
        this.$actionSlot = mutableState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.$r8$classId) {
            case 0: {
                Composer composer = (Composer) obj;
                // Low two bits equal to 2 with D() true means only skipToGroupEnd() runs. Both ids use this
                // check.
                if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    String value = (String) this.$actionSlot.getValue();
                    GameScreens.renderLinksOrFields(this.$vm, this.$core, value, this.$lang, this.$snapshot, this.$links, composer, 0);
                }
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // The id-0 copy gets every field unchanged, and the lambda is remembered under
                    // a fixed key so recompositions reuse it.
                    Theme.fontScaleCap(PlaybackSpeed.LIST, ComposableLambdaKt.rememberComposableLambda(-1869912276, true, new ListSectionInvoker(this.$vm, this.$core, this.$lang, this.$snapshot, this.$links, this.$actionSlot, 0), composer, 54), composer, 54);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
