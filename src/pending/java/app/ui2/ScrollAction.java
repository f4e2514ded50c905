package app.ui2;

public final class ScrollAction implements K4.a_2 {
    public final int variant;
    public final Y4.d_2 $scope;
    public final GameViewModel model;
    public final ItemBox listener;

    public ScrollAction(int i, Y4.d_2 locationScope, GameViewModel gameViewModel,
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
                Y4.d_2 locationScope = this.$scope;
                GameViewModel gameViewModel = this.model;
                ItemBox itemBox = this.listener;
                GameScreens.startPickerJob(locationScope, gameViewModel, itemBox, -1);
                break;
            default:
                Y4.d_2 locationScope2 = this.$scope;
                GameViewModel gameViewModel2 = this.model;
                ItemBox itemBox2 = this.listener;
                GameScreens.startPickerJob(locationScope2, gameViewModel2, itemBox2, 1);
                break;
        }
        return x4.n_2.a;
    }
}
