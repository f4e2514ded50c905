/*
 * Captures every argument of one GameScreens.showPickerPanel call so Compose can run that panel
 * again as a two-argument function. invoke adds the Composer from its first argument and flags
 * derived from the stored ones.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

public final class ContentInvoker implements Function2 {
    public final GameViewModel session;
    public final ItemBox owner;
    public final int width;
    public final int height;
    public final ApiResponse config;
    public final String label;
    public final Modifier style;
    public final Function0 action;
    public final androidx.compose.runtime.internal.ComposableLambda spec;
    public final int flags;
    /**
     * Every argument showPickerPanel needs, apart from the Composer and the changed value, is
     * captured here in call order. spec is the composable content lambda, passed last.
     */
    public ContentInvoker(GameViewModel session, ItemBox owner, int width, int height, ApiResponse config, String label, Modifier style, Function0 action, androidx.compose.runtime.internal.ComposableLambda spec, int flags) {
        float defaultSize = DefaultSizes.defaultSize;
        this.session = session;
        this.owner = owner;
        this.width = width;
        this.height = height;
        this.config = config;
        this.label = label;
        this.style = style;
        this.action = action;
        this.spec = spec;
        this.flags = flags;
    }
    @Override
    public Object invoke(Object p1, Object p2) {
        Composer $composer = (Composer)p1;
        // The stored flags, with their lowest bit forced on, go through updateChangedFlags. Each
        // rerun of the panel therefore starts from the flags recorded when this invoker was built.
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        float defaultSize = DefaultSizes.defaultSize;
        GameScreens.showPickerPanel(this.session, this.owner, this.width, this.height, this.config, this.label, this.style, this.action, this.spec, $composer, changed);
        return Unit.INSTANCE;
    }
}
