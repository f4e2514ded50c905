/*
 * Emits one item row of a Compose list. Unless the group can be skipped, it opens a group keyed by
 * index and builds or reuses a remembered PurchaseAction as the row's content. It then passes that
 * content, with the repository, index, item and two display values, to ActionHelper.ItemEntry.
 * showIcon is true whenever config.box is non-null, and address is read from viewer on each
 * composition. The remembered action is rebuilt only when label, size, item, action or repository
 * changes; stateA and stateB are captured at build time but are not compared.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposeItemLambda implements Function2 {
    public final int index;
    public final GameViewModel repository;
    public final ItemBox item;
    public final KeyCardRequest config;
    public final Portal viewer;
    public final String label;
    public final int size;
    public final Function0 action;
    public final MutableState stateA;
    public final MutableState stateB;

    public ComposeItemLambda(int index, GameViewModel repository, ItemBox item, KeyCardRequest config, Portal viewer, String label, int size, Function0 action, MutableState stateA, MutableState stateB) {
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
        Composer composer = (Composer) p0;
        // When the low two bits of p1 equal 2 and composer.getSkipping() is true, only composer.skipToGroupEnd() runs and
        // no item is emitted.
        if ((((Number) p1).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // Keying on index lets the composer tie this item's remembered slots to its index
            // rather than to its call position.
            composer.startMovableGroup(68298783, this.index);
            boolean showIcon = this.config.box != null;
            String address = this.viewer.address;
            composer.startReplaceGroup(68300827);
            // Uses | rather than ||, so every changed call runs and records its input even after
            // an earlier one reports a change.
            boolean changed = composer.changed(this.label) | composer.changed(this.size) | composer.changedInstance(this.item) | composer.changed(this.action) | composer.changedInstance(this.repository);
            Object value = composer.rememberedValue();
            // The stored PurchaseAction is reused unless an input changed or rememberedValue() returned
            // Composer.Empty.
            if (changed || value == Composer.Companion.getEmpty()) {
                GameViewModel viewModel = this.repository;
                Function0 onAction = this.action;
                String text = this.label;
                int count = this.size;
                ItemBox box = this.item;
                MutableState firstState = this.stateA;
                MutableState secondState = this.stateB;
                PurchaseAction purchaseAction = new PurchaseAction(text, count, box, viewModel, onAction, firstState, secondState);
                composer.updateRememberedValue(purchaseAction);
                value = purchaseAction;
            }
            Function2 content = (Function2) value;
            composer.endReplaceGroup();
            ActionHelper.ItemEntry(this.repository, this.index, this.item, showIcon, address, content, composer, 0);
            // Closes the group opened by startMovableGroup, so the composer's group stack is
            // balanced when this branch ends.
            composer.endReplaceGroup();
        }
        return Unit.INSTANCE;
    }
}
