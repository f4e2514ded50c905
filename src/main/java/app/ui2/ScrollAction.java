package app.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;

public final class ScrollAction implements Function0 {
    public final int variant;
    public final CoroutineScope $scope;
    public final GameViewModel model;
    public final ItemBox listener;

    public ScrollAction(int i, CoroutineScope locationScope, GameViewModel gameViewModel,
            ItemBox itemBox) {
        this.variant = i;
        this.$scope = locationScope;
        this.model = gameViewModel;
        this.listener = itemBox;
    }

    @Override
    public final Object invoke() {
        // Variant 0 passes -1 and every other variant passes 1, so the picker job only ever
        // receives -1 or 1. Scope, model and listener are passed unchanged.
        switch (this.variant) {
            case 0:
                CoroutineScope locationScope = this.$scope;
                GameViewModel gameViewModel = this.model;
                ItemBox itemBox = this.listener;
                GameScreens.startPickerJob(locationScope, gameViewModel, itemBox, -1);
                break;
            default:
                CoroutineScope locationScope2 = this.$scope;
                GameViewModel gameViewModel2 = this.model;
                ItemBox itemBox2 = this.listener;
                GameScreens.startPickerJob(locationScope2, gameViewModel2, itemBox2, 1);
                break;
        }
        return Unit.INSTANCE;
    }
}
