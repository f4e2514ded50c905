/*
 * Composable content lambda that draws an item picker dialog. It forwards a captured title, item
 * list, selected index, enabled flag and five item callbacks unchanged to DialogUi.ItemPicker.
 */
package app.ui2;

import java.util.ArrayList;
import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SectionLambda implements Function2 {
    public final int selectedIndex;
    /**
     * The list is stored and passed on by reference without being copied here.
     */
    public final ArrayList items;
    public final Function1 onSelect;
    public final Function1 onEdit;
    public final Function1 onDelete;
    public final Function1 onMove;
    public final boolean enabled;
    public final String title;
    public final Function1 onChange;

    public SectionLambda(String str, ArrayList arrayList, int i, Function1 function1, Function1 function12, Function1 function13, Function1 function14, boolean z, Function1 function15) {
        this.title = str;
        this.items = arrayList;
        // This index is passed through as given; nothing here checks it against the list size.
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
        Composer composer = (Composer) obj;
        // When the low two bits equal 2 and composer.getSkipping() holds, only composer.skipToGroupEnd() runs and the
        // picker is not drawn.
        if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            String str = this.title;
            ArrayList arrayList = this.items;
            Function1 function1 = this.onMove;
            boolean z = this.enabled;
            // Passes 0 as the changed flags, giving the picker no change hints from this call
            // site.
            DialogUi.ItemPicker(str, arrayList, this.selectedIndex, this.onSelect, this.onEdit, this.onDelete, function1, z, this.onChange, composer, 0);
        }
        return Unit.INSTANCE;
    }
}
