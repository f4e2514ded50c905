package app.ui2;

public final class ComposeItemLambda implements K4.e_2 {
    public final int index;
    public final GameViewModel repository;
    public final ItemBox item;
    public final KeyCardRequest config;
    public final Portal viewer;
    public final String label;
    public final int size;
    public final K4.a_2 action;
    public final s0.U_2 stateA;
    public final s0.U_2 stateB;

    public ComposeItemLambda(int index, GameViewModel repository, ItemBox item, KeyCardRequest config, Portal viewer, String label, int size, K4.a_2 action, s0.U_2 stateA, s0.U_2 stateB) {
        this.index = index;
        this.repository = repository;
        this.item = item;
        this.config = config;
        this.viewer = viewer;
        this.label = label;
        this.size = size;
        this.action = action;
        this.stateA = stateA;
        this.stateB = stateB;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        s0.o_2 composer = (s0.o_2) p0;
        // When the low two bits of p1 equal 2 and composer.D() is true, only composer.R() runs and
        // no item is emitted.
        if ((((Number) p1).intValue() & 3) == 2 && composer.D()) {
            composer.R();
        } else {
            composer.V(68298783, this.index);
            boolean showIcon = this.config.box != null;
            String address = this.viewer.address;
            composer.X(68300827);
            // stateA and stateB are not checked here, so changing only them keeps the earlier
            // PurchaseAction.
            boolean changed = composer.g(this.label) | composer.e(this.size) | composer.i(this.item) | composer.g(this.action) | composer.i(this.repository);
            Object value = composer.M();
            // The stored PurchaseAction is reused unless an input changed or M() returned
            // s0.l_2.a.
            if (changed || value == s0.l_2.a) {
                GameViewModel viewModel = this.repository;
                K4.a_2 onAction = this.action;
                String text = this.label;
                int count = this.size;
                ItemBox box = this.item;
                s0.U_2 firstState = this.stateA;
                s0.U_2 secondState = this.stateB;
                PurchaseAction purchaseAction = new PurchaseAction(text, count, box, viewModel, onAction, firstState, secondState);
                composer.h0(purchaseAction);
                value = purchaseAction;
            }
            K4.e_2 content = (K4.e_2) value;
            // These two q(false) calls match the V and X calls above; keep them paired.
            composer.q(false);
            ActionHelper.ItemEntry(this.repository, this.index, this.item, showIcon, address, content, composer, 0);
            composer.q(false);
        }
        return x4.n_2.a;
    }
}
