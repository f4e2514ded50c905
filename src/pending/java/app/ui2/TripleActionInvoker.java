package app.ui2;

public final class TripleActionInvoker implements K4.e_2 {
    public final int variant;
    public final c0.w_2 state;
    public final ModerationStore tracker;
    public final K4.c_2 owner;
    public final K4.a_2 onSubmit;
    public final K4.c_2 onUpdate;
    public final K4.c_2 onAction;
    public final int changed;

    /**
     * Parameters map to fields out of name order: onPromote goes to owner, onDemote to onSubmit,
     * onDelete to onUpdate, onUpdate to onAction.
     */
    public TripleActionInvoker(c0.w_2 state, ModerationStore root, K4.c_2 onPromote, K4.a_2 onDemote, K4.c_2 onDelete, K4.c_2 onUpdate, int swap, int order) {
        this.variant = order;
        this.state = state;
        this.tracker = root;
        this.owner = onPromote;
        this.onSubmit = onDemote;
        this.onUpdate = onDelete;
        this.onAction = onUpdate;
        this.changed = swap;
    }

    @Override
    public final Object invoke(Object o, Object composer2) {
        // All three variants make the same showQuizStep call with the same arguments, so the
        // variant value does not change behavior.
        switch (this.variant) {
            case 0:
                s0.o_2 composer = (s0.o_2)o;
                ((Integer) composer2).intValue();
                // changed is passed with bit 0 set, e.g. 2 becomes 3.
                int i = s0.d_2.c0(this.changed | 1);
                K4.c_2 action = this.onAction;
                K4.c_2 update = this.onUpdate;
                K4.a_2 onSubmit = this.onSubmit;
                K4.c_2 onClose = this.owner;
                ModerationStore guess = this.tracker;
                c0.w_2 options = this.state;
                // Argument order is state, tracker, owner, onSubmit, onUpdate, onAction; the local
                // names differ from the fields they read.
                EditSpotScreenKt.showQuizStep(options, guess, onClose, onSubmit, update, action, composer, i);
                return x4.n_2.a;
            case 1:
                s0.o_2 composer2_ = (s0.o_2)o;
                ((Integer) composer2).intValue();
                int i2 = s0.d_2.c0(this.changed | 1);
                K4.c_2 action2 = this.onAction;
                K4.c_2 update2 = this.onUpdate;
                K4.a_2 onSubmit2 = this.onSubmit;
                K4.c_2 onClose2 = this.owner;
                ModerationStore guess2 = this.tracker;
                c0.w_2 options2 = this.state;
                EditSpotScreenKt.showQuizStep(options2, guess2, onClose2, onSubmit2, update2, action2, composer2_, i2);
                return x4.n_2.a;
            default:
                s0.o_2 composer2__ = (s0.o_2)o;
                ((Integer) composer2).intValue();
                int i3 = s0.d_2.c0(this.changed | 1);
                K4.c_2 action3 = this.onAction;
                K4.c_2 update3 = this.onUpdate;
                K4.a_2 onSubmit3 = this.onSubmit;
                K4.c_2 onClose3 = this.owner;
                ModerationStore guess3 = this.tracker;
                c0.w_2 options3 = this.state;
                EditSpotScreenKt.showQuizStep(options3, guess3, onClose3, onSubmit3, update3, action3, composer2__, i3);
                return x4.n_2.a;
        }
    }
}
