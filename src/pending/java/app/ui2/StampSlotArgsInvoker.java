package app.ui2;

/**
 * Holds the arguments for GameComposables.showStampSlot. Every invoke passes the same values.
 */
public final class StampSlotArgsInvoker implements K4.Function2 {
    public final GameViewModel viewModel;
    public final int index;
    public final ItemBox itemBox;
    public final boolean enabled;
    public final String label;
    public final K4.Function2 content;

    public StampSlotArgsInvoker(GameViewModel gameViewModel, int i, ItemBox itemBox, boolean z, String str, K4.Function2 function2, int i2) {
        this.viewModel = gameViewModel;
        this.index = i;
        this.itemBox = itemBox;
        this.enabled = z;
        this.label = str;
        this.content = function2;
    }

    @Override // K4.Function2
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be a Composer and the second a non-null Integer, or the casts
        // throw.
        s0.Composer composer = (s0.Composer) obj;
        ((Integer) obj2).getClass();
        int updateChangedFlags = s0.d_2.updateChangedFlags(1);
        String str = this.label;
        K4.Function2 function2 = this.content;
        GameComposables.showStampSlot(this.viewModel, this.index, this.itemBox, this.enabled, str, function2, composer, updateChangedFlags);
        return x4.Unit.INSTANCE;
    }
}
