/*
 * Replays a ChoiceScreens.showChoiceList call with the title, option list, selected index, three
 * callbacks and composable content captured at construction, drawing into the Composer it
 * receives.
 */
package app.ui2;

import java.util.ArrayList;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SendRequestContent implements Function2 {
    public final String title;
    public final ArrayList options;
    /**
     * Forwarded unchanged; nothing here checks it against the size of options.
     */
    public final int selectedIndex;
    /**
     * onDismiss, onSelect and onAction are only forwarded; none of them is called here.
     */
    public final Function0 onDismiss;
    public final Function1 onSelect;
    public final Function1 onAction;
    /**
     * Composable content, passed through as the last argument before the Composer.
     */
    public final androidx.compose.runtime.internal.ComposableLambda content;
    public final int changed;

    public SendRequestContent(String title, ArrayList options, int selectedIndex, Function0 onDismiss, Function1 onSelect, Function1 onAction, androidx.compose.runtime.internal.ComposableLambda content, int changed) {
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
        Composer composer = (Composer) obj;
        // The lowest bit of the stored changed mask is set before updateChangedFlags, and the
        // second invoke argument is not read.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        String str = this.title;
        ArrayList list = this.options;
        androidx.compose.runtime.internal.ComposableLambda composableLambda = this.content;
        ChoiceScreens.showChoiceList(str, list, this.selectedIndex, this.onDismiss, this.onSelect, this.onAction, composableLambda, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
