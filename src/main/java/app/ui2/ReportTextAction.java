/*
 * Composable body that shows an item's name with a fill fraction: a feedback item for kind 0, or a
 * labeled bar for other kinds. Both branches compute the same ratio of amount to limit and the
 * same flag from the view model's shouldCalc. They differ only in the composable they call and its
 * trailing arguments.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ReportTextAction implements Function2 {
    public final ItemBox item;
    public final int amount;
    public final Integer limit;
    public final Modifier modifier;
    public final int changed;
    public final GameViewModel viewModel;
    public final int kind;

    public ReportTextAction(ItemBox itemBox, int i, Integer num, Modifier modifier, int i2, GameViewModel gameViewModel, int i3) {
        this.kind = i3;
        this.item = itemBox;
        this.amount = i;
        this.limit = num;
        this.modifier = modifier;
        this.changed = i2;
        this.viewModel = gameViewModel;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // Change mask supplied by Compose. Its low two bits, together with getSkipping, decide
        // below whether the body may be skipped.
        int changedFlags = ((Number) obj2).intValue();
        switch (this.kind) {
            case 0:
                // When the low two bits of the flags equal 2 and composer.getSkipping() is true, nothing is
                // drawn and R() is called instead.
                if ((changedFlags & 3) != 2 || !composer.getSkipping()) {
                    String str = this.item.name;
                    double amount = this.amount;
                    Integer num = this.limit;
                    // The limit defaults to 100 when null and is raised to at least 1, and the
                    // fraction is capped at 1.0. E.g. amount 30 with no limit gives 0.3, and
                    // amount 5 with limit 0 gives 5 / 1, capped to 1.0.
                    double dMin = Math.min(1.0d, amount / Math.max(1, num != null ? num.intValue() : 100));
                    boolean z = !this.viewModel.shouldCalc();
                    GameScreens3.FeedbackItem(str, dMin, this.modifier, null, this.changed, z, composer, 0, 8);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            default:
                if ((changedFlags & 3) != 2 || !composer.getSkipping()) {
                    String str2 = this.item.name;
                    double amount2 = this.amount;
                    Integer num2 = this.limit;
                    double dMin2 = Math.min(1.0d, amount2 / Math.max(1, num2 != null ? num2.intValue() : 100));
                    boolean z2 = !this.viewModel.shouldCalc();
                    GameScreens3.showLabeledBar(str2, dMin2, 0L, this.modifier, this.changed, z2, composer, 0, 4);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
        }
    }
}
