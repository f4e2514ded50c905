package app.ui2;

import java.util.ArrayList;
import java.util.List;

public final class ParamInvoker implements K4.e_2 {
    public final int variant;
    public final String tag;
    public final Object primary;
    public final long timestamp;
    public final Object owner;
    public final Object secondary;
    public final List items;

    /**
     * The trailing int is not stored; s2 becomes primary and s3 secondary.
     */
    public ParamInvoker(String s, String s2, long j, s0.U_2 mutableState, String s3, List list, int n) {
        this.variant = 0;
        this.tag = s;
        this.primary = s2;
        this.timestamp = j;
        this.owner = mutableState;
        this.secondary = s3;
        this.items = list;
    }

    /**
     * The trailing int is not stored; the two lists go to owner and items.
     */
    public ParamInvoker(GameViewModel gameViewModel, Portal resonator, String k, long m, ArrayList arrayList, ArrayList arrayList2, int n) {
        this.variant = 1;
        this.primary = gameViewModel;
        this.secondary = resonator;
        this.tag = k;
        this.timestamp = m;
        this.owner = arrayList;
        this.items = arrayList2;
    }

    @Override
    public final Object invoke(Object o, Object composer) {
        // Casts below must match the constructor that set variant: 0 expects Strings and a state,
        // 1 a view model, portal and two lists.
        int order = this.variant;
        switch (order) {
            case 0: {
                s0.o_2 composer0 = (s0.o_2)o;
                ((Integer) composer).getClass();
                // Both branches pass the fixed value 1 through c0, ignoring anything stored.
                int i = s0.d_2.c0(1);
                List list = this.items;
                String p = (String)this.secondary;
                s0.U_2 state = (s0.U_2)this.owner;
                long msg = this.timestamp;
                String key = this.tag;
                String token = (String)this.primary;

                // Argument order is tag, primary, timestamp, owner, secondary, items.
                DialogUi.TextInputDialog(key, token, msg, state, p, list, composer0, i);
                return x4.n_2.a;
            }
            default: {
                s0.o_2 composer1 = (s0.o_2)o;
                ((Integer) composer).getClass();
                int i = s0.d_2.c0(1);

                GameViewModel gameViewModel = (GameViewModel)this.primary;
                Portal resonator = (Portal)this.secondary;
                String k = this.tag;
                long m = this.timestamp;
                ArrayList arrayList = (ArrayList)this.owner;
                ArrayList arrayList2 = (ArrayList)this.items;
                // Argument order is primary, secondary, tag, timestamp, owner, items.
                GameScreens.renderLinksOrFields(gameViewModel, resonator, k, m, arrayList, arrayList2, composer1, i);

                return x4.n_2.a;
            }
        }
    }
}
