package app.ui2;

import java.util.ArrayList;

public final class SectionLambda implements K4.e_2 {
    public final int selectedIndex;
    public final ArrayList items;
    public final K4.c_2 onSelect;
    public final K4.c_2 onEdit;
    public final K4.c_2 onDelete;
    public final K4.c_2 onMove;
    public final boolean enabled;
    public final String title;
    public final K4.c_2 onChange;

    public SectionLambda(String str, ArrayList arrayList, int i, K4.c_2 function1, K4.c_2 function12, K4.c_2 function13, K4.c_2 function14, boolean z, K4.c_2 function15) {
        this.title = str;
        this.items = arrayList;
        this.selectedIndex = i;
        this.onSelect = function1;
        this.onEdit = function12;
        this.onDelete = function13;
        this.onMove = function14;
        this.enabled = z;
        this.onChange = function15;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        s0.o_2 composer = (s0.o_2) obj;
        // When the low two bits equal 2 and composer.D() holds, only composer.R() runs and the
        // picker is not drawn.
        if ((((Number) obj2).intValue() & 3) == 2 && composer.D()) {
            composer.R();
        } else {
            String str = this.title;
            ArrayList arrayList = this.items;
            K4.c_2 function1 = this.onMove;
            boolean z = this.enabled;
            // All captured callbacks, items, selection and enabled flag are forwarded unchanged,
            // with 0 as the final argument.
            DialogUi.ItemPicker(str, arrayList, this.selectedIndex, this.onSelect, this.onEdit, this.onDelete, function1, z, this.onChange, composer, 0);
        }
        return x4.n_2.a;
    }
}
