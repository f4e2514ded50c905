/*
 * Composable callback that calls GameComposables.showLootStamp with the captured view model,
 * ItemCount, scale and enabled flag and the given Composer.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class RenderBlock implements Function2 {

    public final boolean enabled;
    public final GameViewModel theme;
    public final ItemCount config;
    public final float scale;

    public RenderBlock(GameViewModel gameViewModel, ItemCount itemCountVar, float f, boolean z, int i) {
        this.theme = gameViewModel;
        this.config = itemCountVar;
        this.scale = f;
        this.enabled = z;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Changed flags are always updateChangedFlags(1), whatever the captured values or the
        // Integer argument.
        int changed = RecomposeScopeImplKt.updateChangedFlags(1);
        float f = this.scale;
        boolean z = this.enabled;
        GameComposables.showLootStamp(this.theme, this.config, f, z, composer, changed);
        return Unit.INSTANCE;
    }
}
