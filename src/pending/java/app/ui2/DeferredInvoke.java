package app.ui2;

public final class DeferredInvoke implements K4.a_2 {
    public final int variant;
    public final boolean disabled;
    public final K4.c_2 onSelect;
    public final ModMediaItem item;

    /**
     * z6 means disabled. When it is true, neither variant does anything.
     */
    public DeferredInvoke(boolean z6, K4.c_2 function1, ModMediaItem modMediaItem, int i) {
        this.variant = i;
        this.disabled = z6;
        this.onSelect = function1;
        this.item = modMediaItem;
    }

    @Override
    public final Object invoke() {
        x4.n_2 unit = x4.n_2.a;
        K4.c_2 onSelect = this.onSelect;
        ModMediaItem item = this.item;
        boolean disabled = this.disabled;
        switch (this.variant) {
            case 0:
                if (!disabled) {
                    onSelect.invoke(item);
                }
                return unit;
            default:
                if (!disabled) {
                    // Variant 1 plays an ambient pulse before onSelect is notified.
                    s0.c0_2 level = Haptics.level;
                    Haptics.playAmbientPulse();
                    onSelect.invoke(item);
                }
                return unit;
        }
    }
}
