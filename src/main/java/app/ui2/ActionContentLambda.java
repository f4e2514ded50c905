/*
 * Re-invokes ProfileScreens.renderPlayerCard with the view model, player, title, enabled and
 * expanded flags, and click callback captured at construction, so the card can be redrawn on its
 * own. The changed flags always come from a fixed constant passed through
 * ComposeUpdater.updateChangedFlags, whatever int invoke receives. The last constructor argument
 * is not stored.
 */
package app.ui2;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import androidx.compose.runtime.Composer;

public final class ActionContentLambda implements Function2 {
    public final GameViewModel viewModel;
    public final PublicPlayer item;
    public final String title;
    public final boolean enabled;
    public final boolean expanded;
    public final Function0 onClick;

    public ActionContentLambda(GameViewModel gameViewModel, PublicPlayer publicPlayer, String str, boolean z, boolean z2, Function0 function0, int i) {
        this.viewModel = gameViewModel;
        this.item = publicPlayer;
        this.title = str;
        this.enabled = z;
        this.expanded = z2;
        this.onClick = function0;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        ((Number) obj2).intValue();
        int iUpdateChangedFlags = ComposeUpdater.updateChangedFlags(196609);
        PublicPlayer publicPlayer = this.item;
        boolean z = this.expanded;
        Function0 function0 = this.onClick;
        ProfileScreens.renderPlayerCard(this.viewModel, publicPlayer, this.title, this.enabled, z, function0, (Composer) obj, iUpdateChangedFlags);
        return Unit.INSTANCE;
    }
}
