package app.ui2;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Calls showPickerPanel again with every captured argument; p2 is ignored.
 */
public final class ContentInvoker implements Function2 {
    public final GameViewModel session;
    public final ItemBox owner;
    public final int width;
    public final int height;
    public final ApiResponse config;
    public final String label;
    public final E0.o_2 style;
    public final Function0 action;
    public final A0.c_2 spec;
    public final int flags;
    public ContentInvoker(GameViewModel session, ItemBox owner, int width, int height, ApiResponse config, String label, E0.o_2 style, Function0 action, A0.c_2 spec, int flags) {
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
        // flags | 1 forces the low bit on: flags 4 becomes 5, and 5 stays 5.
        int changed = s0.d_2.c0(this.flags | 1);
        float defaultSize = DefaultSizes.defaultSize;
        GameScreens.showPickerPanel(this.session, this.owner, this.width, this.height, this.config, this.label, this.style, this.action, this.spec, $composer, changed);
        return Unit.INSTANCE;
    }
}
