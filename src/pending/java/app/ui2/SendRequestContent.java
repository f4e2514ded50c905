package app.ui2;

import java.util.ArrayList;

/**
 * Holds the arguments of one choice-list call so it can be replayed with the composer passed to
 * invoke. The second invoke argument is unused.
 */
public final class SendRequestContent implements K4.e_2 {
    public final String title;
    public final ArrayList options;
    public final int selectedIndex;
    public final K4.a_2 onDismiss;
    public final K4.c_2 onSelect;
    public final K4.c_2 onAction;
    public final A0.c_2 content;
    public final int changed;

    public SendRequestContent(String title, ArrayList options, int selectedIndex, K4.a_2 onDismiss, K4.c_2 onSelect, K4.c_2 onAction, A0.c_2 content, int changed) {
        this.title = title;
        this.options = options;
        this.selectedIndex = selectedIndex;
        this.onDismiss = onDismiss;
        this.onSelect = onSelect;
        this.onAction = onAction;
        this.content = content;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        s0.o_2 composer = (s0.o_2) obj;
        // Bit 0 is forced on in the captured changed flags before conversion.
        int updateChangedFlags = s0.d_2.c0(this.changed | 1);
        String str = this.title;
        ArrayList list = this.options;
        A0.c_2 composableLambda = this.content;
        ChoiceScreens.showChoiceList(str, list, this.selectedIndex, this.onDismiss, this.onSelect, this.onAction, composableLambda, composer, updateChangedFlags);
        return x4.n_2.a;
    }
}
